/*
 * Holds one integer, isSold.
 */
package com.belnono.app.models.local;

import lombok.Getter;

@Getter
public class VerfiyBookResponse {
    private int isSold;
}
