/*
 * Pairs a promotion id with a price as a Realm object read from JSON. The price is kept as the raw
 * payload string, so the caller must parse it before any numeric use.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ProductPromos extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("price")
    private String price;

    public ProductPromos() {
    }

    public long getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
