/*
 * An invoice transaction with amounts before and after tax, a balance, the invoice id, a tracking
 * number and an integer type code.
 */
package com.belnono.app.models.local;

import java.util.Calendar;

import lombok.Getter;

@Getter
public class InvoicesTransaction implements OrderItemDetail {
    private double amount;
    private double amountAfterTax;
    private double amountTax;
    private double balance;
    /** Milliseconds since the epoch. */
    private long createdDate;
    private long invoice_id;
    private String tracking_number;
    private int transactiontype;

    /**
     * No parsing here: createdDate 0 gives the epoch and 86400000 gives one day later, both in the
     * device's time zone.
     */
    public Calendar getCreatedDateCalenderInstance() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createdDate);
        return calendar;
    }
}
