/*
 * A customer's asset with its name, quantity, deposit tax and deposit after tax, and the
 * ServerDate it was delivered on, offered as a Calendar.
 */
package com.belnono.app.models.local;

import com.belnono.app.models.ServerDate;

import java.util.Calendar;

import lombok.Getter;

@Getter
public class CustomerAsset implements OrderItemDetail {
    private ServerDate deliverOn;
    private double depositAmountAfterTax;
    private double depositAmountTax;
    private String name;
    private double quantity;

    /**
     * Parses deliverOn again on each call; text that does not parse gives the epoch.
     */
    public Calendar getDeliverOnCalenderInstance() {
        return deliverOn.getCalendar();
    }
}
