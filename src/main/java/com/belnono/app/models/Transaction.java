/*
 * A payment transaction with an amount, its creation ServerDate and an id.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class Transaction {
    private double amount;
    private ServerDate createdOn;
    private long id;
}
