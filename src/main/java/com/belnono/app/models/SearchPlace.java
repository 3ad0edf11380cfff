/*
 * A place found by search, with a name, an address and coordinates, built either empty or from all
 * four values in declared order.
 */
package com.belnono.app.models;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class SearchPlace {
    private String name;
    private String address;
    private double latitude;
    private double longitude;
}
