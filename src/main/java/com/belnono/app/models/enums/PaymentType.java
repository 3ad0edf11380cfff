/*
 * Wraps a payment type name that toString returns as given; Order keeps one in paymentType.
 */
package com.belnono.app.models.enums;

public class PaymentType {
    private final String name;

    public PaymentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
