/*
 * Holds one merchant record as Gson parses it from JSON and Realm stores it, together with nested
 * links to its type, filters, products, promotions, reviews, roles, shifts and time slots. Each
 * field's @SerializedName gives the JSON key it is read from, and for logo and timeslots that key
 * differs from the field name. Most getters return the stored value unchanged. getOpen_time,
 * getClose_time and getDelivery_mins instead return fixed text when the stored string is null or
 * empty, so display code always gets a value even when the server omits one. Setters write fields
 * directly with no checks.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Extending RealmObject makes Realm persist these fields as columns: each RealmList becomes a
 * to-many link to another model class and merchant_type a single link, while Serializable lets the
 * whole object go through Java serialization.
 */
public class Merchant extends RealmObject implements Serializable {

    /**
     * A primitive long, so id can never be null; when the JSON has no "id" key it stays at 0.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("short_name")
    @Expose
    private String short_name;
    @SerializedName("long_name")
    @Expose
    private String long_name;
    /**
     * Latitude and longitude are kept as Strings exactly as received, so any code that needs
     * numbers must parse them and handle null or non-numeric text itself.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("specialization")
    @Expose
    private String specialization;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("experience")
    @Expose
    private String experience;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * The JSON key "logo" fills image_url, so renaming either the key or the field alone breaks
     * this mapping.
     */
    @SerializedName("logo")
    @Expose
    private String image_url;
    @SerializedName("open_time")
    @Expose
    private String open_time;
    @SerializedName("close_time")
    @Expose
    private String close_time;
    /**
     * Kept as a String rather than a number, and read through getDelivery_mins, which supplies a
     * default when it is empty.
     */
    @SerializedName("delivery_mins")
    @Expose
    private String delivery_mins;
    /**
     * A single nested object, not a list; a missing key leaves it null and getMerchant_type passes
     * that null on.
     */
    @SerializedName("merchant_type")
    @Expose
    private MerchantTypes merchant_type;
    /**
     * A primitive float, so a missing rating reads as 0.0 rather than null.
     */
    @SerializedName("overall_ratings")
    @Expose
    private float overall_ratings;
    @SerializedName("roles")
    @Expose
    private RealmList<Roles> roles;
    @SerializedName("reviews")
    @Expose
    private RealmList<Reviews> reviews;
    @SerializedName("shifts")
    @Expose
    private RealmList<Shifts> shifts;
    @SerializedName("merchant_type_filters")
    @Expose
    private RealmList<MerchantFilterTypes> merchant_type_filters;
    @SerializedName("promotions")
    @Expose
    private RealmList<Promotions> promotions;
    @SerializedName("cover_image")
    @Expose
    private String cover_image;
    /**
     * A primitive boolean that is false when absent; Gson maps fields, not getters, so the getter
     * name isIs_favorite has no effect on parsing.
     */
    @SerializedName("is_favorite")
    @Expose
    private boolean is_favorite;
    @SerializedName("merchant_products")
    @Expose
    private RealmList<Product> merchant_products;
    /**
     * The JSON key "timeslots" fills deinin_slots; the field name and the getter/setter names must
     * stay as spelled for the mapping and callers to keep working.
     */
    @SerializedName("timeslots")
    @Expose
    private RealmList<TimeSlots> deinin_slots;

    /**
     * Stored as an int rather than a boolean, so callers compare it numerically; absent input
     * leaves 0.
     */
    @SerializedName("isP2P")
    @Expose
    private int isP2P;

    public String getAddress() {
        return address;
    }

    public String getClose_time() {
        // Returns the stored text unless it is null or has zero length, so "10:00 PM" comes back
        // as is while null or "" gives " Close at 9:00 PM" with its leading space; a string of
        // only spaces is not empty and is returned unchanged.
        return (close_time != null && !close_time.isEmpty()) ? close_time : " Close at 9:00 PM";
    }

    public String getCover_image() {
        return cover_image;
    }

    public RealmList<TimeSlots> getDeinin_slots() {
        return deinin_slots;
    }

    public String getDelivery_mins() {
        // Falls back only on null or zero length: null and "" both give "90", "45" gives "45", and
        // " " is returned as " " because its length is one.
        return delivery_mins == null || delivery_mins.length() == 0 ? "90" : delivery_mins;
    }

    public String getDescription() {
        return description;
    }

    public String getExperience() {
        return experience;
    }

    public long getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getIsP2P() {
        return isP2P;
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

    public RealmList<Product> getMerchant_products() {
        return merchant_products;
    }

    public MerchantTypes getMerchant_type() {
        return merchant_type;
    }

    public RealmList<MerchantFilterTypes> getMerchant_type_filters() {
        return merchant_type_filters;
    }

    public String getOpen_time() {
        // Same pattern as getClose_time: null or "" gives "Open - ", any other stored text is
        // returned unchanged.
        return (open_time != null && !open_time.isEmpty()) ? open_time : "Open - ";
    }

    public float getOverall_ratings() {
        return overall_ratings;
    }

    public RealmList<Promotions> getPromotions() {
        return promotions;
    }

    public RealmList<Reviews> getReviews() {
        return reviews;
    }

    public RealmList<Roles> getRoles() {
        return roles;
    }

    public RealmList<Shifts> getShifts() {
        return shifts;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getSpecialization() {
        return specialization;
    }

    /**
     * Reads the stored flag directly; setIs_favorite only changes this object, and on a
     * Realm-managed instance that write has to happen inside a Realm transaction.
     */
    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setDeinin_slots(RealmList<TimeSlots> deinin_slots) {
        this.deinin_slots = deinin_slots;
    }

    public void setDelivery_mins(String delivery_mins) {
        this.delivery_mins = delivery_mins;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIsP2P(int isP2P) {
        this.isP2P = isP2P;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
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

    public void setMerchant_products(RealmList<Product> merchant_products) {
        this.merchant_products = merchant_products;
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

    public void setPromotions(RealmList<Promotions> promotions) {
        this.promotions = promotions;
    }

    public void setReviews(RealmList<Reviews> reviews) {
        this.reviews = reviews;
    }

    public void setRoles(RealmList<Roles> roles) {
        this.roles = roles;
    }

    public void setShifts(RealmList<Shifts> shifts) {
        this.shifts = shifts;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so open_time, close_time and delivery_mins appear as stored,
        // possibly null, without the getter defaults. The list fields are printed through their
        // own toString, and reviews is not part of the output.
        return "Merchant{" +
                "id=" + id +
                ", short_name='" + short_name + '\'' +
                ", long_name='" + long_name + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", specialization='" + specialization + '\'' +
                ", description='" + description + '\'' +
                ", experience='" + experience + '\'' +
                ", address='" + address + '\'' +
                ", image_url='" + image_url + '\'' +
                ", open_time='" + open_time + '\'' +
                ", close_time='" + close_time + '\'' +
                ", delivery_mins='" + delivery_mins + '\'' +
                ", merchant_type=" + merchant_type +
                ", overall_ratings=" + overall_ratings +
                ", roles=" + roles +
                ", shifts=" + shifts +
                ", merchant_type_filters=" + merchant_type_filters +
                ", promotions=" + promotions +
                ", cover_image='" + cover_image + '\'' +
                ", is_favorite=" + is_favorite +
                ", merchant_products=" + merchant_products +
                ", deinin_slots=" + deinin_slots +
                ", isP2P=" + isP2P +
                '}';
    }
}
