/*
 * An order line as Realm stores it: quantity, prices, tax, deal, sizes and either a Product or a
 * GoTroveProduct, one per constructor. equals and hashCode compare lines by product id and deal
 * id, so lists and hash sets treat a repeated product-and-deal pair as one line. The nested
 * OrderTariff holds tiered extra charges and their thresholds as text.
 */
package com.belnono.app.models;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderItem extends RealmObject implements Serializable {
    private double additional_price;
    private double afterTax;
    private String deal;
    private int deal_index;
    private String declared_insurance_amount;
    private double depositAmount;
    private double destination_charges;
    private Discount discount;
    private double finalPrice;
    private GoTroveProduct goTroveProduct;
    private String headingName;
    private long id;
    private String ingredients;
    private int is_extra;
    private int is_regular;
    private int is_temp;
    private Deals itemDeal;
    private double itemSize;
    private double itemWeight;
    private int no_of_days;
    private OrderTariff order_tariff;
    private Product product;
    private int promoID;
    private long quantity;
    private RealmList<Sizes> sizes;
    private double tax;
    private double totalAmount;
    private double totalPrice;
    private double unitPrice;
    private boolean heading;
    private boolean is_favorite;
    private double discountAmount;
    private double itemHeight;
    private double itemWidth;

    /**
     * Realm needs a public no-argument constructor alongside the other two.
     */
    public OrderItem() {
    }

    public OrderItem(long quantity, Product product) {
        this.quantity = quantity;
        this.product = product;
    }

    /**
     * A line built this way has no Product, so equals matches it only with itself.
     */
    public OrderItem(long quantity, GoTroveProduct goTroveProduct) {
        this.quantity = quantity;
        this.goTroveProduct = goTroveProduct;
    }

    /** The checkouts replace an order's line with an equal one: a line of the same product and deal. */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Without a Product on either side, only the identity check above can match, which covers
        // GoTroveProduct lines.
        if (!(other instanceof OrderItem) || product == null || ((OrderItem) other).product == null) {
            return false;
        }
        OrderItem item = (OrderItem) other;
        // Example: two lines of product 7 are equal when neither has a deal or both have deal 3;
        // deal 3 against no deal is unequal.
        return item.product.getId() == product.getId()
                && (item.itemDeal == null ? itemDeal == null : itemDeal != null && item.itemDeal.getId() == itemDeal.getId());
    }

    @Override
    public int hashCode() {
        // Equal lines share a product id and so a hash; lines without a Product fall back to
        // identity, as equals does. Lines of one product with different deals share a hash but
        // stay unequal.
        return product == null ? System.identityHashCode(this) : Long.hashCode(product.getId());
    }

    /**
     * Extra charges that apply above each weight threshold.
     */
    @Getter
    public static class OrderTariff implements Serializable {
        private String additional_charges1;
        private String additional_charges2;
        private String threshold1;
        private String threshold2;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }
}
