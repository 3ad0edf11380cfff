/*
 * A Serializable customer kept in Realm. It holds addresses and coordinates, credit, balance and
 * purchase figures, category, type and route, and special prices. Lombok generates getters and
 * setters, and the hand-written members sit alongside them. The hand-written ones are getmId,
 * setmCreated_at, the boolean accessors for is_reward_points, and a setBalance that takes text.
 */
package com.belnono.app.models;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Customer extends RealmObject implements Serializable {
    private String address;
    private String area;
    private RealmList<String> attachments;
    private int avlAssetCustQty;
    private double balance;
    private String contactPerson;
    private long country_id;
    private double creditLevel;
    private double creditLimit;
    private CustomerCategory customerCategory;
    private String customerDays;
    private CustomerCategory customerType;
    private String customer_identification;
    private String default_address;
    private String email;
    private String emirate_state_province;
    private long id;
    private int is_approved;
    private double lastPurchaseAmount;
    private double latitude;
    private double longitude;
    private String mobileNumber;
    private String name;
    private String other_address;
    /**
     * The coordinates of the other and work addresses are strings, unlike the double latitude and
     * longitude of the main address.
     */
    private String other_latitude;
    private String other_longitude;
    private long paid;
    private String payment_customer_password;
    private String payment_token;
    private String phoneNumber;
    private Route route;
    private RealmList<SpecialPrices> specialPrices;
    private long state_id;
    private double total;
    private String username;
    private String vatId;
    private String work_address;
    private String work_latitude;
    private String work_longitude;
    private long mId;
    private boolean gallon;
    private boolean is_reward_points;
    private boolean pet;
    private boolean synced;
    private long customer_id;
    private long emirate_province_state_id;
    private double quantity;
    private String mCreated_at;

    /**
     * Keeps the field's lowercase m in the accessor name, as setmCreated_at does.
     */
    public long getmId() {
        return mId;
    }

    public void setmCreated_at(String mCreated_at) {
        this.mCreated_at = mCreated_at;
    }

    /**
     * Parses the text, so "12.5" stores 12.5, null throws NullPointerException, and non-numeric
     * text throws NumberFormatException.
     */
    public void setBalance(String balance) {
        this.balance = Double.parseDouble(balance);
    }

    public boolean isIs_reward_points() {
        return is_reward_points;
    }

    public void setIs_reward_points(boolean is_reward_points) {
        this.is_reward_points = is_reward_points;
    }
}
