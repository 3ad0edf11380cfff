/*
 * Groups promos into three RealmLists of Coupons (customer-specific, general and product), plus a
 * one_time_redeem object that carries the same three lists again. Gson fills all of them from one
 * JSON object, and Realm stores each nested Coupons entry as its own linked row.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class CouponsAndPromos extends RealmObject implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Any list whose key is absent from the JSON stays null rather than empty, so callers must
     * check each one before reading its size.
     */
    @SerializedName("customer_specific_promos")
    @Expose
    private RealmList<Coupons> customer_specific_promos;

    @SerializedName("general_promos")
    @Expose
    private RealmList<Coupons> general_promos;

    @SerializedName("product_promos")
    @Expose
    private RealmList<Coupons> product_promos;

    /**
     * A nested CouponsAndPromosRedeem rather than another list, so the one-time promos are reached
     * through that object's own three getters.
     */
    @SerializedName("one_time_redeem")
    @Expose
    private CouponsAndPromosRedeem one_time_redeem;

    public RealmList<Coupons> getCustomer_specific_promos() {
        return customer_specific_promos;
    }

    public RealmList<Coupons> getGeneral_promos() {
        return general_promos;
    }

    public int getId() {
        return id;
    }

    public CouponsAndPromosRedeem getOne_time_redeem() {
        return one_time_redeem;
    }

    public RealmList<Coupons> getProduct_promos() {
        return product_promos;
    }

    public void setCustomer_specific_promos(RealmList<Coupons> customer_specific_promos) {
        this.customer_specific_promos = customer_specific_promos;
    }

    public void setGeneral_promos(RealmList<Coupons> general_promos) {
        this.general_promos = general_promos;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOne_time_redeem(CouponsAndPromosRedeem one_time_redeem) {
        this.one_time_redeem = one_time_redeem;
    }

    public void setProduct_promos(RealmList<Coupons> product_promos) {
        this.product_promos = product_promos;
    }
}
