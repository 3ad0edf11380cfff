/*
 * Has the same fields and JSON keys as MerchantFilterTypes, but Realm stores it as its own class.
 * Its extra four-argument constructor lets code build instances directly instead of only through
 * parsing.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class MerchantSortFilter extends RealmObject implements Serializable{
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    @SerializedName("name")
    @Expose
    private String merchant_name;
    @SerializedName("merchant_type")
    @Expose
    private MerchantTypes merchant_type;

    /**
     * Realm needs a public no-argument constructor to create its instances, and declaring the
     * four-argument constructor removes the implicit one, so this one must stay.
     */
    public MerchantSortFilter() {
    }

    public long getId() {
        return id;
    }

    /**
     * A null URL becomes "", so the result is never null, whether the object was parsed or built
     * through the constructor.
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

    /**
     * The arguments come in the order id, name, image URL, type, which is not the field order;
     * swapping the two String arguments at a call site still compiles but stores the name and the
     * URL in each other's place.
     */
    public MerchantSortFilter(long id, String merchant_name, String image_url, MerchantTypes merchant_type) {
        this.id = id;
        this.merchant_name = merchant_name;
        this.image_url = image_url;
        this.merchant_type = merchant_type;
    }
}
