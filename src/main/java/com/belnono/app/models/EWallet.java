/*
 * Card and wallet details with billing address, expiry, PIN, balance, amount to pay and term;
 * Lombok generates getters and setters.
 */
package com.belnono.app.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EWallet {
    private String billing_address;
    private String cardNumber;
    private String card_type;
    private double current_bal;
    private String disclaimer_text;
    private String expiry_date;
    private int isRuccring;
    private String payment_term;
    private String security_pin;
    private double pay_amount;
}
