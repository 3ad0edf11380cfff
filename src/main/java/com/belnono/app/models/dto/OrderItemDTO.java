/*
 * One line of an OrderDTO. It holds productId and discountId where OrderItem holds the Product and
 * Discount objects. It also carries quantity, size, weight, sizes, deal and day count, and the
 * extra, regular, temporary and favourite flags.
 */
package com.belnono.app.models.dto;

import com.belnono.app.models.Sizes;

import io.realm.RealmList;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderItemDTO {
    private String deal;
    private int deal_index;
    private double depositAmount;
    private long discountId;
    private String ingredients;
    private int is_extra;
    private boolean is_favorite;
    private int is_regular;
    private int is_temp;
    private int no_of_days;
    private String order_item_size;
    private long productId;
    private int promoID;
    private long quantity;
    private double size;
    private RealmList<Sizes> sizes;
    private double weight;

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }
}
