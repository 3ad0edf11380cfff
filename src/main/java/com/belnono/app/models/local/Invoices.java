/*
 * An invoice with its amount before and after tax, the tax, its balance, company, order and
 * creation date.
 */
package com.belnono.app.models.local;

import com.belnono.app.models.Company;
import com.belnono.app.models.Order;
import com.belnono.app.models.ServerDate;

import lombok.Getter;

@Getter
public class Invoices {
    private double amount;
    private double amount_after_tax;
    /**
     * A boxed Double, so unlike the other amounts it can be null.
     */
    private Double cod;
    private Company company;
    private ServerDate createdOn;
    private long id;
    private double invoice_balance;
    private Order order;
    private double tax_amount;
}
