/*
 * Holds a coupon's id, code and worth. Equality and hashing use only the id, so two instances with
 * the same id match in sets and maps even when their code or worth differ.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Coupon extends RealmObject {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("worth")
    @Expose
    private double worth;

    public Coupon()
    {

    }

    public String getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public double getWorth() {
        return worth;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWorth(double worth) {
        this.worth = worth;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj==null)
            return false;
        if (!(obj instanceof Coupon))
            return false;
        return (((Coupon) obj).getId()==this.id);
    }

    @Override
    public int hashCode() {
        long value = getId();
        // Folds the 64-bit id into an int the same way Long.hashCode does; for id 5 the high half
        // is 0, so the hash is 5.
        return (int) (value ^ (value >>> 32));
    }
}
