/*
 * Holds a currency's id, code and name. Gson maps the plain JSON keys id, code and name onto
 * prefixed fields, so a field can be renamed freely as long as the annotations keep their JSON
 * keys.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Currency extends RealmObject implements Serializable {

    /**
     * A primitive long, so a response without an id yields 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private long currencyId;

    @SerializedName("code")
    @Expose
    private String currencyCode;

    @SerializedName("name")
    @Expose
    private String currencyName;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
}
