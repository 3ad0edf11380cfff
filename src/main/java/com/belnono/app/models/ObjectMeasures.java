/*
 * The height, length, weight and width of an item, with a description, its position and the id of
 * its product.
 */
package com.belnono.app.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ObjectMeasures {
    private double db_height;
    private double db_length;
    private double db_weight;
    private double db_width;
    private String description;
    private int position;
    private long productID;
}
