/*
 * Represents a coupon book as parsed from JSON and stored in Realm, with id and publicId, a count,
 * a sold flag, a name and three price fields. equals and hashCode use the id field alone, not
 * publicId, so sets and maps treat two books with one id as the same book.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class CouponBook extends RealmObject implements LoadParent {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("count")
    @Expose
    private long count;

    /**
     * Kept as the raw int from the JSON rather than a boolean, so whatever value arrives is stored
     * unchanged.
     */
    @SerializedName("isSold")
    @Expose
    private int isSold;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * priceAfterTax and priceTax are doubles, unlike unitPrice, which is a long; no method here
     * derives one price from the others.
     */
    @SerializedName("price_after_tax")
    @Expose
    private double priceAfterTax;

    @SerializedName("price_tax")
    @Expose
    private double priceTax;

    @SerializedName("public_id")
    @Expose
    private long publicId;

    @SerializedName("unit_price")
    @Expose
    private long unitPrice;

    public CouponBook(){

    }

    public long getCount() {
        return count;
    }

    public long getId() {
        return id;
    }

    public int getIsSold() {
        return isSold;
    }

    public String getName() {
        return name;
    }

    public double getPriceAfterTax() {
        return priceAfterTax;
    }

    public double getPriceTax() {
        return priceTax;
    }

    public long getPublicId() {
        return publicId;
    }

    public long getUnitPrice() {
        return unitPrice;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsSold(int isSold) {
        this.isSold = isSold;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceAfterTax(double priceAfterTax) {
        this.priceAfterTax = priceAfterTax;
    }

    public void setPriceTax(double priceTax) {
        this.priceTax = priceTax;
    }

    public void setPublicId(long publicId) {
        this.publicId = publicId;
    }

    public void setUnitPrice(long unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj==null)
            return false;
        if (!(obj instanceof CouponBook))
            return false;
        return (((CouponBook) obj).getId()==this.id);
    }

    @Override
    public int hashCode() {
        // Uses the same fold as Long.hashCode. For id 4294967297 (2^32 + 1), the high half is 1,
        // and XOR gives 2^32, whose low 32 bits cast to int give 0.
        return (int) (this.id ^ (this.id >>> 32));
    }
}
