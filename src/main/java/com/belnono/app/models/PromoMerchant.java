/*
 * Describes a merchant shown with a promotion, stored by Realm and filled from JSON, including
 * location, opening hours, rating, type and filter tags. Three getters substitute display text
 * when the stored value is null or empty: close time, delivery minutes and open time. Every other
 * getter returns its field as stored. The fallbacks apply only on read, so the field itself stays
 * null or empty, and the setters store whatever they receive.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class PromoMerchant extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("short_name")
    private String short_name;
    @Expose
    @SerializedName("long_name")
    private String long_name;
    @Expose
    @SerializedName("delivery_mins")
    private String delivery_mins;
    @Expose
    @SerializedName("close_time")
    private String close_time;
    /**
     * The JSON key "logo" fills image_url, so the logo address is read through getImage_url.
     */
    @Expose
    @SerializedName("logo")
    private String image_url;
    /**
     * Coordinates are kept as strings from the payload and must be parsed before numeric use.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("open_time")
    private String open_time;
    @Expose
    @SerializedName("overall_ratings")
    private float overall_ratings;
    @Expose
    @SerializedName("merchant_type")
    private MerchantTypes merchant_type;
    @Expose
    @SerializedName("merchant_type_filters")
    private RealmList<MerchantFilterTypes> merchant_type_filters;

    public PromoMerchant() {
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the fixed text " Close at 9:00 PM", leading space included, when close_time is null
     * or empty. A stored value such as "10:00 PM" is returned unchanged.
     */
    public String getClose_time() {
        if (close_time != null && !close_time.isEmpty())
            return close_time;
        else
            return " Close at 9:00 PM";
    }

    /**
     * Falls back to "90" when the field is null or has length zero. The result is still a string,
     * so callers that need minutes as a number must parse it.
     */
    public String getDelivery_mins() {
        if (delivery_mins != null && delivery_mins.length() != 0)
            return delivery_mins;
        else
            return "90";
    }

    public long getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLong_name() {
        return long_name;
    }

    public String getLongitude() {
        return longitude;
    }

    public MerchantTypes getMerchant_type() {
        return merchant_type;
    }

    public RealmList<MerchantFilterTypes> getMerchant_type_filters() {
        return merchant_type_filters;
    }

    /**
     * Returns "Open - " when open_time is null or empty, and the stored text otherwise.
     */
    public String getOpen_time() {
        if (open_time != null && !open_time.isEmpty())
            return open_time;
        else
            return "Open - ";
    }

    public float getOverall_ratings() {
        return overall_ratings;
    }

    public String getShort_name() {
        return short_name;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setDelivery_mins(String delivery_mins) {
        this.delivery_mins = delivery_mins;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMerchant_type(MerchantTypes merchant_type) {
        this.merchant_type = merchant_type;
    }

    public void setMerchant_type_filters(RealmList<MerchantFilterTypes> merchant_type_filters) {
        this.merchant_type_filters = merchant_type_filters;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setOverall_ratings(float overall_ratings) {
        this.overall_ratings = overall_ratings;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

}
