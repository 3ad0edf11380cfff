/*
 * An order as Realm stores it, with its customer, merchant, items, pickup and receiver details,
 * amounts, payment data and sync state. It carries two ids: id comes from the back end and mId is
 * given on this device, and getIdOrMId picks between them. SyncAdapter picks which orders to send
 * by reading synced and offlineStatus. It then sends receivedPayment, payment_type, checkNo,
 * address, lat and lng with each delivery.
 */
package com.belnono.app.models;

import com.belnono.app.models.enums.PaymentType;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Order extends RealmObject implements Serializable {
    private double afterTax;
    private String appointment_type;
    private String cod_fee;
    private RealmList<CouponBook> couponBooks;
    private RealmList<Coupon> coupons;
    private String create_address;
    private String create_latitude;
    private String create_longitude;
    private Customer customer;
    private RealmList<Deals> dealsArray;
    private String declared_insurance_amount;
    private DeliverBy deliverBy;
    private String delivery_date;
    private String delivery_time_from;
    private String delivery_time_to;
    private String destination_charges;
    private String destination_charges_with_tax;
    private Reviews feedback;
    private RealmList<GoTroveProduct> goTroveProduct;
    private long id;
    private long invoice_id;
    private int isDeal;
    private int is_bid;
    private int is_order_pickup;
    private int is_redeliver;
    private int ispickup;
    /**
     * Starts as an empty list, so lines can be added to a new order without a null check.
     */
    private RealmList<OrderItem> orderItems = new RealmList<>();
    private Merchant order_merchant;
    private String order_total_after_discount;
    private String order_total_amount;
    private String order_total_amount_after_tax;
    private String order_total_amount_tax;
    private String order_type;
    private int payment_type;
    private String pickup_address;
    private String pickup_date;
    private String pickup_latitude;
    private String pickup_longitude;
    private String pickup_phone;
    private String pickup_time_from;
    private String pickup_time_to;
    private double receivedPayment;
    private String receiver_address;
    private String receiver_latitude;
    private String receiver_longitude;
    private String receiver_phone;
    private int sequenceNumber;
    private String slot_id;
    private Status status;
    private String to_be_received_cod;
    private double totalAfterDiscount;
    private double totalPrice;
    private long totalQty;
    private double totalTax;
    private String tracking_no;
    private RealmList<Transaction> transactions;
    /**
     * Id given on this device; SyncAdapter copies it onto the order the back end returns and logs
     * it as the sync entry's object id.
     */
    private long mId;
    /**
     * SyncAdapter sends an order only while this is false and offlineStatus is set.
     */
    private boolean synced;
    private String address;
    private String checkNo;
    private int indexId;
    private String lat;
    private String lng;
    private Status offlineStatus;
    private String paymentMethod;
    private PaymentType paymentType;
    private int recurring;

    /**
     * Spelled getmId and setmId; SyncAdapter calls these names.
     */
    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    /**
     * The back end's id once the order is synced, else the id given on this device.
     */
    public long getIdOrMId() {
        // Zero means the back end has not given an id yet: id 0 with mId 42 gives 42, while id
        // 1500 gives 1500 whatever mId holds.
        return id != 0 ? id : mId;
    }
}
