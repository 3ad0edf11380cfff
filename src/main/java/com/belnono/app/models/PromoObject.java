/*
 * Links a product id and a promo id to a promo price held as text.
 */
package com.belnono.app.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PromoObject {
    private long product_id;
    private long promo_id;
    private String promo_price;
}
