/*
 * One delivery slot: an id and its time as text.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class DeliveryTimeSlots {
    private String deliver_time;
    private long id;
}
