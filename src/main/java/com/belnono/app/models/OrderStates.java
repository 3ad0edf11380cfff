/*
 * A state label paired with the ServerDate of its scan.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class OrderStates {
    private String label;
    private ServerDate scan_date;
}
