/*
 * Carries the same three promo lists as CouponsAndPromos but has no id, and is reached through
 * that class's one_time_redeem field. Each list holds Coupons entries parsed by Gson and stored by
 * Realm. The getters and setters pass the lists through unchanged.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class CouponsAndPromosRedeem extends RealmObject implements Serializable {
    /**
     * The JSON keys repeat those of the outer object, so one Coupons type serves both levels; an
     * absent key leaves its list null.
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

    public RealmList<Coupons> getCustomer_specific_promos() {
        return customer_specific_promos;
    }

    public RealmList<Coupons> getGeneral_promos() {
        return general_promos;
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

    public void setProduct_promos(RealmList<Coupons> product_promos) {
        this.product_promos = product_promos;
    }
}
