/*
 * Describes one promo entry with id, name, promo_code, is_redeem and status, read by Gson and
 * stored in Realm. CouponsAndPromos and CouponsAndPromosRedeem hold lists of these entries.
 * Serializable lets an entry travel through Java serialization too.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Coupons extends RealmObject implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("promo_code")
    @Expose
    private String promo_code;

    /**
     * is_redeem and status stay as the raw ints from the JSON; nothing here checks or converts
     * them, and a missing key leaves 0.
     */
    @SerializedName("is_redeem")
    @Expose
    private int is_redeem;

    @SerializedName("status")
    @Expose
    private int status;

    public int getId() {
        return id;
    }

    public int getIs_redeem() {
        return is_redeem;
    }

    public String getName() {
        return name;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public int getStatus() {
        return status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_redeem(int is_redeem) {
        this.is_redeem = is_redeem;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
