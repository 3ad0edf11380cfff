/*
 * Read-only asset record: deposit, quantity, status and type through Lombok getters.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class Asset {
    private double depositAmount;
    private long id;
    private String name;
    private double quantity;
    private String status;
    private String type;
}
