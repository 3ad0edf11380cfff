/*
 * Category model that Gson fills from JSON and Realm stores. It holds an id, name, image, brand
 * list, parent category, service and merchant-type data, and three int flags. Fields with @Expose
 * and @SerializedName take those JSON keys. The product list and display name have no mapping:
 * Gson skips them when built to exclude unexposed fields, and Realm still persists them because
 * neither is marked @Ignore. The name and image getters turn null into "".
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Category extends RealmObject implements Serializable {

    /**
     * No JSON key fills this; it stays null until setCategories_products is called.
     */
    private RealmList<Product> categories_products;

    //Getters
    public RealmList<Product> getCategories_products() {
        return categories_products ;
    }

    //Setter
    public void setCategories_products(RealmList<Product> categories_products) {
        this.categories_products = categories_products;
    }


    @Expose
    @SerializedName("id")
    private long id;

    //Getters
    public long getId() {
        return id;
    }

    //Setter
    public void setId(long id) {
        this.id = id;
    }


    @SerializedName("name")
    @Expose
    private String name;

    //Getters
    public String getName() {
        // Returns "" in place of null, so callers need no null check even when the stored value is
        // null.
        if (name == null)
            return "";
        else
            return name;
    }

    //Setter
    public void setName(String name) {
        this.name = name;
    }


    @Expose
    @SerializedName("image_url")
    private String image_url;

    //Getters
    public String getImage_url() {
        // Same null-to-"" rule as getName.
        if (image_url == null)
            return "";
        else
            return image_url;
    }

    //Setter
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }


    /**
     * Has no JSON mapping, and toString leaves it out.
     */
    private String displayName;

    //Getters
    public String getDisplayName() {
        return displayName;
    }

    //Setter
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    @Expose
    @SerializedName("brands")
    private RealmList<Brand> listBrands;

    //Getters
    public RealmList<Brand> getListBrands() {
        return listBrands;
    }

    //Setter
    public void setListBrands(RealmList<Brand> listBrands) {
        this.listBrands = listBrands;
    }


    /**
     * Links to another Category, so parents can nest; toString prints it by calling the parent's
     * toString in turn.
     */
    @Expose
    @SerializedName("parent_category")
    private Category parent_category;

    //Getters
    public Category getParent_category() {
        return parent_category;
    }

    //Setter
    public void setParent_category(Category parent_category) {
        this.parent_category = parent_category;
    }


    @Expose
    @SerializedName("is_service")
    private boolean is_service;

    //Getters
    public boolean isIs_service() {
        return is_service;
    }

    //Setter
    public void setIs_service(boolean is_service) {
        this.is_service = is_service;
    }


    @Expose
    @SerializedName("merchant_type")
    private MerchantTypes merchant_type;

    //Getters
    public MerchantTypes getMerchant_type() {
        return merchant_type;
    }

    //Setter
    public void setMerchant_type(MerchantTypes merchant_type) {
        this.merchant_type = merchant_type;
    }


    /**
     * An int rather than a boolean like is_service; it stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("is_bid")
    private int is_bid = 0;

    //Getters
    public int getIs_bid() {
        return is_bid;
    }

    //Setter
    public void setIs_bid(int is_bid) {
        this.is_bid = is_bid;
    }


    @Expose
    @SerializedName("is_pickup")
    private int is_pickup = 0;

    //Getters
    public int getIs_pickup() {
        return is_pickup;
    }

    //Setter
    public void setIs_pickup(int is_pickup) {
        this.is_pickup = is_pickup;
    }


    @Expose
    @SerializedName("is_category_visible")
    private int is_category_visible = 0;

    //Getters
    public int getIs_category_visible() {
        return is_category_visible;
    }

    //Setter
    public void setIs_category_visible(int is_category_visible) {
        this.is_category_visible = is_category_visible;
    }

    /**
     * Realm needs a public no-argument constructor, and Java drops the implicit one once the
     * two-argument constructor below exists.
     */
    public Category(){

    }

    @Override
    public String toString() {
        // Leaves out categories_products, displayName and is_category_visible.
        return "Category{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", image_url='" + image_url + '\'' +
                ", listBrands=" + listBrands +
                ", parent_category=" + parent_category +
                ", is_service=" + is_service +
                ", merchant_type=" + merchant_type +
                ", is_bid=" + is_bid +
                ", is_pickup=" + is_pickup +
                '}';
    }

    /**
     * Sets only id and name; the int flags keep 0 and the links stay null.
     */
    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
