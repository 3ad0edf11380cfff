/*
 * Describes one filter option that belongs to a merchant type, parsed from JSON by Gson and stored
 * by Realm; Merchant holds a list of these in merchant_type_filters.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MerchantFilterTypes extends RealmObject implements Serializable{
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    /**
     * The JSON key "name" fills merchant_name, so the field and getter names differ from the key.
     */
    @SerializedName("name")
    @Expose
    private String merchant_name;
    @SerializedName("merchant_type")
    @Expose
    private MerchantTypes merchant_type;

    public long getId() {
        return id;
    }

    /**
     * Turns a null URL into "", so callers get a String without a null check; an empty result
     * still means there is no image.
     */
    public String getImage_url() {
        return image_url == null ? "" : image_url;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public MerchantTypes getMerchant_type() {
        return merchant_type;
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

    public void setMerchant_type(MerchantTypes merchant_type) {
        this.merchant_type = merchant_type;
    }
}
