/*
 * Holds one product record that Realm can persist and Gson can fill from JSON, with serialized
 * names only on the @Expose fields. Brand, unit, unitQuantity, description and category carry
 * neither annotation, so they are filled only through setters or the seven-argument constructor.
 * Identity rests solely on id: equals accepts another ProductDynamic or a SpecialPrices whose
 * product id matches, and hashCode folds the same id, so instances can be found in hash-based
 * collections by id.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.List;

public class ProductDynamic extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;

    private Brand brand;

    @Expose
    @SerializedName("discounts")
    private RealmList<DiscountDynamic> discounts;
    /**
     * The JSON key keeps the spelling "miscellineous"; Gson matches by this serialized name, so
     * changing it would stop these entries being read from the payload.
     */
    @Expose
    @SerializedName("miscellineous")
    private RealmList<Miscellaneous> miscellineous;
    private String unit;
    private String unitQuantity;
    private String description;
    @Expose
    @SerializedName("inStock")
    private long inStock;
    @Expose
    @SerializedName("barCode")
    private String barCode;
    /**
     * The payload key "sku" fills skuCode, and "basePrice" below fills price, so field names here
     * differ from the JSON keys.
     */
    @Expose
    @SerializedName("sku")
    private String skuCode;
    @Expose
    @SerializedName("basePrice")
    private double price;
    @Expose
    @SerializedName("tax")
    private double tax;
    @Expose
    @SerializedName("image")
    private Image productImage;
    private Category category;

    /**
     * Compares ids only, so two products with different names or prices are still equal. A
     * SpecialPrices argument is compared through its getProductId, and null or any other type
     * gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof SpecialPrices) {
            SpecialPrices s = (SpecialPrices) obj;
            return s.getProductId() == getId();
        }

        if (obj != null && obj instanceof ProductDynamic) {
            ProductDynamic c = (ProductDynamic) obj;
            return c.getId() == getId();
        }

        return false;
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high half into its low half, as Long.hashCode
     * does. For example, id 4294967296 has high half 1 and low half 0, so it hashes to 1. Equal
     * ids always give equal hashes.
     */
    @Override
    public int hashCode() {
        long id = getId();
        return (int) (id ^ (id >>> 32));
    }

    public ProductDynamic() {
    }

    public String getBarCode() {
        return barCode;
    }

    public Brand getBrand() {
        return brand;
    }

    public Category getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public List<DiscountDynamic> getDiscounts() {
        return discounts;
    }

    public long getId() {
        return id;
    }

    public long getInStock() {
        return inStock;
    }

    public RealmList<Miscellaneous> getMiscellineous() {
        return miscellineous;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public Image getProductImage() {
        return productImage;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public double getTax() {
        return tax;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitQuantity() {
        return unitQuantity;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The list is cast to RealmList, so the caller must pass a RealmList or null; any other List
     * implementation throws ClassCastException here.
     */
    public void setDiscounts(List<DiscountDynamic> discounts) {
        this.discounts = (RealmList<DiscountDynamic>) discounts;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInStock(long inStock) {
        this.inStock = inStock;
    }

    public void setMiscellineous(RealmList<Miscellaneous> miscellineous) {
        this.miscellineous = miscellineous;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductImage(Image productImage) {
        this.productImage = productImage;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitQuantity(String unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    /**
     * Leaves discounts, miscellineous, tax, inStock, barCode, unit, unitQuantity and description
     * at their defaults of null or zero.
     */
    public ProductDynamic(long id, String name, Brand brand, String skuCode, double price, Category category, Image image) {
        this.id = id;
        this.name = name;
        this.brand = brand;
        this.skuCode = skuCode;
        this.price = price;
        this.category = category;
        this.productImage = image;
    }
}
