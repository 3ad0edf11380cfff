/*
 * Price tied to a product id. Its equals lets one instance match either another SpecialPrices or a
 * Product with the same id.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class SpecialPrices extends RealmObject {

    @Expose
    @SerializedName("price")
    private double price;

    @Expose
    @SerializedName("id")
    private long productId;

    /**
     * Another SpecialPrices matches when the productIds are equal, and a Product matches when its
     * getId() equals productId. For example, productId 7 equals a Product whose id is 7. Any other
     * type, or null, returns false.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        if (object != null && object instanceof SpecialPrices) {
            sameSame = ((SpecialPrices) object).getProductId() == this.getProductId();
        }

        if (object != null && object instanceof Product) {
            sameSame = ((Product) object).getId() == this.getProductId();
        }

        return sameSame;
    }

}
