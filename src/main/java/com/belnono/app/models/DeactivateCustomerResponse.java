/*
 * Wraps the Customer returned in a deactivation response; Lombok supplies the getter.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class DeactivateCustomerResponse {
    private Customer customer;
}
