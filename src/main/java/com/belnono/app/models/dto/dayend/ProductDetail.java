/*
 * A product reduced to its id and name.
 */
package com.belnono.app.models.dto.dayend;

import lombok.Getter;

@Getter
public class ProductDetail {
    private long id;
    private String name;
}
