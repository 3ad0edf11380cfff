/*
 * One payment entry: an amount kept as text and an integer type code; OrderDTO carries a list of
 * them.
 */
package com.belnono.app.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaymentTransactions {
    private String amount;
    private int type;
}
