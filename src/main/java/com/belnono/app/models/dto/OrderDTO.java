/*
 * A flat, mutable order form covering pickup, receiver, payment, coupon, route and scheduling
 * details. Unlike Order, it refers to its lines through OrderItemDTO, which carries product and
 * discount ids and not the objects themselves. Its payments go through PaymentTransactions.
 */
package com.belnono.app.models.dto;

import com.belnono.app.models.PaymentTransactions;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderDTO {
    private String deliver_on;
    private int destination_city_id;
    /**
     * Both lists start empty, so lines and payments can be appended without a null check.
     */
    private List<OrderItemDTO> items = new java.util.ArrayList<>();
    private List<PaymentTransactions> transactionsValues = new java.util.ArrayList<>();
    private String address;
    private String appointment_date;
    private String appointment_type;
    private String available_time_from;
    private String available_time_to;
    private int bid;
    private String booksJson;
    private String couponsJson;
    private String customer_password;
    private String declared_amt;
    private String isOnlinePayment;
    private int is_p2p;
    private int is_quote;
    private int ispickup;
    private String itemsString;
    private String latitude;
    private String locality;
    private String longitude;
    /**
     * Boxed Integer, so it stays null until set, unlike the int ids such as destination_city_id
     * and vehicle_type.
     */
    private Integer merchant_id;
    private String miscellaneous;
    private String notes;
    private long orderId;
    /**
     * The only amount held as a double; declared_amt and to_be_received_cod are text.
     */
    private double order_amount;
    private String order_type;
    private String packingUnits;
    private String payee;
    private String payment_currency;
    private String payment_paypal_transaction_id;
    private String payment_token;
    private String pickup_address;
    private String pickup_date;
    private String pickup_latitude;
    private String pickup_longitude;
    private String pickup_time_from;
    private String pickup_time_to;
    private int promoId;
    private String receiver_address;
    private String receiver_latitude;
    private String receiver_longitude;
    private String receiver_name;
    private String receiver_phone;
    private int recurring;
    private long routeId;
    private String slotId;
    private String sublocality;
    private String to_be_received_cod;
    private String transaction_id;
    private String transactions;
    private int vehicle_type;
}
