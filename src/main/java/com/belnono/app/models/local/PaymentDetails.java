/*
 * A coupon book balance held as text and an outstanding amount.
 */
package com.belnono.app.models.local;

import lombok.Getter;

@Getter
public class PaymentDetails {
    private String coupon_book_balance;
    private double outstandingAmount;
}
