/*
 * Names one merchant category with its id, name and image URL; Merchant, MerchantFilterTypes and
 * MerchantSortFilter each link to a single instance through their merchant_type field.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MerchantTypes extends RealmObject implements Serializable {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    /**
     * The JSON key "name" fills merchant_name.
     */
    @SerializedName("name")
    @Expose
    private String merchant_name;

    public long getId() {
        return id;
    }

    /**
     * A null URL becomes "", so the result is never null.
     */
    public String getImage_url() {
        return image_url == null ? "" : image_url;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }
}
