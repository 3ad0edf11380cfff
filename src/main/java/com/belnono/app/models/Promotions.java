/*
 * A Realm-stored promotion of one product by one merchant, with its price held as text and a time
 * in milliseconds.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class Promotions extends RealmObject implements Serializable {
    private long id;
    private Product product;
    private Merchant promoMerchant;
    private String promotionPrice;
    private long timeInMilliSeconds;
}
