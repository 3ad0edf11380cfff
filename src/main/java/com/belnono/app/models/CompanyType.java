/*
 * Company-type settings read from JSON and stored in Realm: a name plus a set of feature switches.
 * Each switch is an int, not a boolean, so values pass through as received and callers compare
 * them. With no initializers, each one is 0 until it is set or read from JSON. Two fields have
 * Java names that differ from their keys: "multiple_pickup" and "name".
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class CompanyType extends RealmObject implements Serializable {


    /**
     * Any integer from JSON is kept; nothing here limits it to 0 or 1.
     */
    @Expose
    @SerializedName("is_asset_enabled")
    private int is_asset_enabled;

    //Getters
    public int getIs_asset_enabled() {
        return is_asset_enabled;
    }

    //Setter
    public void setIs_asset_enabled(int is_asset_enabled) {
        this.is_asset_enabled = is_asset_enabled;
    }


    @Expose
    @SerializedName("is_loadout_enabled")
    private int is_loadout_enabled;

    //Getters
    public int getIs_loadout_enabled() {
        return is_loadout_enabled;
    }

    //Setter
    public void setIs_loadout_enabled(int is_loadout_enabled) {
        this.is_loadout_enabled = is_loadout_enabled;
    }


    /**
     * Separate from is_multiple_pickup below; the two come from distinct keys and are never
     * checked against each other.
     */
    @Expose
    @SerializedName("is_pick_up")
    private int is_pick_up;

    //Getters
    public int getIs_pick_up() {
        return is_pick_up;
    }

    //Setter
    public void setIs_pick_up(int is_pick_up) {
        this.is_pick_up = is_pick_up;
    }


    @Expose
    @SerializedName("multiple_pickup")
    private int is_multiple_pickup;

    //Getters
    public int getIs_multiple_pickup() {
        return is_multiple_pickup;
    }

    //Setter
    public void setIs_multiple_pickup(int is_multiple_pickup) {
        this.is_multiple_pickup = is_multiple_pickup;
    }


    @Expose
    @SerializedName("is_prepare_dispatch_route")
    private int is_prepare_dispatch_route;

    //Getters
    public int getIs_prepare_dispatch_route() {
        return is_prepare_dispatch_route;
    }

    //Setter
    public void setIs_prepare_dispatch_route(int is_prepare_dispatch_route) {
        this.is_prepare_dispatch_route = is_prepare_dispatch_route;
    }


    @Expose
    @SerializedName("is_water_company")
    private int is_water_company;

    //Getters
    public int getIs_water_company() {
        return is_water_company;
    }

    //Setter
    public void setIs_water_company(int is_water_company) {
        this.is_water_company = is_water_company;
    }


    /**
     * Filled from the JSON "name" key; it stays null when that key is absent.
     */
    @Expose
    @SerializedName("name")
    private String company_type_name;

    //Getters
    public String getCompany_type_name() {
        return company_type_name;
    }

    //Setter
    public void setCompany_type_name(String company_type_name) {
        this.company_type_name = company_type_name;
    }


    /**
     * Stays 0 when the key is missing, since Java zero-initializes int fields and Gson leaves
     * unmatched fields alone.
     */
    @Expose
    @SerializedName("is_credit_card")
    private int is_credit_card;

    //Getters
    public int getIs_credit_card() {
        return is_credit_card;
    }

    //Setter
    public void setIs_credit_card(int is_credit_card) {
        this.is_credit_card = is_credit_card;
    }


    @Expose
    @SerializedName("is_coupon_book_enabled")
    private int is_coupon_book_enabled;

    //Getters
    public int getIs_coupon_book_enabled() {
        return is_coupon_book_enabled;
    }

    //Setter
    public void setIs_coupon_book_enabled(int is_coupon_book_enabled) {
        this.is_coupon_book_enabled = is_coupon_book_enabled;
    }


    @Expose
    @SerializedName("is_accept_orders")
    private int is_accept_orders;

    //Getters
    public int getIs_accept_orders() {
        return is_accept_orders;
    }

    //Setter
    public void setIs_accept_orders(int is_accept_orders) {
        this.is_accept_orders = is_accept_orders;
    }


    @Expose
    @SerializedName("is_order_return_enabled")
    private int is_order_return_enabled;

    //Getters
    public int getIs_order_return_enabled() {
        return is_order_return_enabled;
    }

    //Setter
    public void setIs_order_return_enabled(int is_order_return_enabled) {
        this.is_order_return_enabled = is_order_return_enabled;
    }
}
