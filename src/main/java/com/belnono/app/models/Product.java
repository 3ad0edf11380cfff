/*
 * A product as Realm stores it and Gson reads it: prices, stock, brand, category, measurement
 * unit, ingredients, extras and promos. Two products are equal when their ids are. equals also
 * matches a SpecialPrices entry by its product id.
 */
package com.belnono.app.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Product extends RealmObject implements Serializable {
    private String barCode;
    private Brand brand;
    private Category category;
    private double dealQty;
    private String description;
    private int extras;
    private long id;
    private String image_chilli;
    private String image_description;
    private String image_healthy;
    private String image_url;
    private long inStock;
    private int included;
    /**
     * Starts empty, so ingredients can be added to a new product without a null check.
     */
    private RealmList<ProductIngredients> ingredients = new RealmList<>();
    private int isDistance;
    private int isUnitMultipleByQty;
    private int is_bid;
    private int max_included;
    private int max_required;
    private MeasurementUnit measurementUnit;
    private double min_included;
    private double min_required;
    private String min_weight;
    private RealmList<Miscellaneous> miscellineous;
    private String name;
    /**
     * Gson reads and writes this field under the JSON key basePrice.
     */
    @SerializedName("basePrice")
    private double price;
    private int promo_code;
    private String promo_price;
    private RealmList<ProductPromos> promos;
    private String qtyMultiPlyByUnitPrice;
    private int required;
    private long selectedQty;
    private double tax;
    private boolean heading;
    private boolean is_favorite;

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * Equal to a Product with the same id, or to the SpecialPrices of this product, so that a
     * special price list can be searched with a product.
     */
    @Override
    public boolean equals(Object obj) {
        // List contains and indexOf call the argument's equals, so searching a SpecialPrices list
        // with a product of id 12 finds the first entry whose getProductId() is 12.
        if (obj instanceof SpecialPrices) {
            return ((SpecialPrices) obj).getProductId() == id;
        }
        // Any other type, or null, fails instanceof and is unequal.
        return obj instanceof Product && ((Product) obj).id == id;
    }
}
