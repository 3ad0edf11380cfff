/*
 * A coupon code from a customer's book, with the book name, the order id, a redeemed flag held as
 * an int and the ServerDate it was redeemed on.
 */
package com.belnono.app.models.local;

import com.belnono.app.models.ServerDate;

import java.util.Calendar;

import lombok.Getter;

@Getter
public class CustomerCouponCode implements OrderItemDetail {
    private String bookName;
    private int isRedeamed;
    private String leafletCode;
    private long orderId;
    private ServerDate reedeemed_on;

    /**
     * Parses reedeemed_on again on each call; text that does not parse gives the epoch.
     */
    public Calendar getRedeemedOnCalenderInstance() {
        return reedeemed_on.getCalendar();
    }
}
