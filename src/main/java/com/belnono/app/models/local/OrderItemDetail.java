/*
 * A marker interface with no methods, implemented by the customer asset, coupon code and invoice
 * transaction rows.
 */
package com.belnono.app.models.local;

public interface OrderItemDetail {
}
