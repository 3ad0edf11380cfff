/*
 * A branch's id and name, read through Lombok-generated getters.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class Branches {
    private long id;
    private String name;
}
