/*
 * Gathers a customer's assets, coupon codes, invoices, invoice transactions, payment details and
 * scheduled orders in one object. Three of its list element types implement OrderItemDetail.
 */
package com.belnono.app.models.local;

import com.belnono.app.models.Order;

import java.util.List;

import lombok.Getter;

@Getter
public class CustomerItemResponse {
    private List<CustomerAsset> customerAssets;
    private List<CustomerCouponCode> customerCouponCodes;
    private List<Invoices> invoices;
    private List<InvoicesTransaction> invoicesTransactions;
    private PaymentDetails paymentDetails;
    private List<Order> scheduled_orders;
}
