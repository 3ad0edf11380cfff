/*
 * Pairs a list of merchants with a list of promotions in one object.
 */
package com.belnono.app.models;

import java.util.List;

import lombok.Getter;

@Getter
public class NearMerchant {
    private List<Merchant> merchants;
    private List<Promotions> promotion;
}
