/*
 * Wraps a list of orders.
 */
package com.belnono.app.models.responces;

import com.belnono.app.models.Order;

import java.util.List;

import lombok.Getter;

@Getter
public class GetDriverLocationsResponce {
    private List<Order> orders;
}
