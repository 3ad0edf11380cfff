/*
 * Holds a product record for Realm storage and JSON mapping. It is close in shape to
 * ProductDynamic but holds Discount entries, an exposed description and an image_url string beside
 * the Image object. Identity is keyed on id: equals matches SpecialPrices, ProductDynamic and
 * ProductOffline by id, and matches a String against the name, while hashCode is derived from id
 * alone. Brand, unit, unitQuantity and category have no @Expose annotation and are filled only by
 * setters or the seven-argument constructor.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.List;

public class ProductOffline extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    private Brand brand;
    @Expose
    @SerializedName("discounts")
    private RealmList<Discount> discounts;
    private String unit;
    private String unitQuantity;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("inStock")
    private long inStock;
    @Expose
    @SerializedName("barCode")
    private String barCode;
    @Expose
    @SerializedName("sku")
    private String skuCode;
    @Expose
    @SerializedName("basePrice")
    private double price;
    @Expose
    @SerializedName("tax")
    private double tax;
    /**
     * The payload supplies two image sources: the "image" key becomes an Image object here, and
     * "image_url" becomes a plain string below. Nothing in this class ties one to the other.
     */
    @Expose
    @SerializedName("image")
    private Image productImage;
    @Expose
    @SerializedName("image_url")
    private String image_url;
    private Category category;


    /**
     * A ProductOffline, SpecialPrices or ProductDynamic matches by product id, and a String matches
     * by name. Null gives false.
     */
    @Override
    public boolean equals(Object obj) {
        // Each accepted type is checked in turn. A SpecialPrices is matched through its
        // getProductId rather than an id of its own.
        if(obj !=null && obj instanceof SpecialPrices){
            SpecialPrices s = (SpecialPrices) obj;
            return s.getProductId() == getId();
        }

        if(obj !=null && obj instanceof ProductDynamic){
            ProductDynamic c = (ProductDynamic) obj;
            return c.getId() == getId();
        }

        if(obj !=null && obj instanceof ProductOffline){
            ProductOffline p = (ProductOffline) obj;
            return p.getId() == getId();
        }

        // A plain string matches this product by name, ignoring case.
        if(obj !=null && obj instanceof String){
            // If getName() is null, the result is false rather than an exception, because
            // equalsIgnoreCase returns false for a null argument.
            return obj.toString().equalsIgnoreCase(getName());
        }
        return false;
    }

    /**
     * Uses the same fold of the high half XORed into the low half as Long.hashCode. For instance,
     * id 42 hashes to 42, and id 4294967338 (2^32 + 42) hashes to 43, because its high half 1 is
     * XORed with 42.
     */
    @Override
    public int hashCode() {
        long id = getId();
        return (int) (id ^ (id >>> 32));
    }

    public ProductOffline() {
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

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public long getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public long getInStock() {
        return inStock;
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
     * Casts to RealmList, so only a RealmList or null is accepted; any other List type throws
     * ClassCastException.
     */
    public void setDiscounts(List<Discount> discounts) {
        this.discounts = (RealmList<Discount>) discounts;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setInStock(long inStock) {
        this.inStock = inStock;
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
     * Leaves description, discounts, inStock, barCode, tax, unit, unitQuantity and image_url at
     * null or zero.
     */
    public ProductOffline(long id, String name, Brand brand, String skuCode, double price, Category category, Image image){
        this.id = id;
        this.name= name;
        this.brand = brand;
        this.skuCode = skuCode;
        this.price = price;
        this.category = category;
        this.productImage = image;
    }
}
