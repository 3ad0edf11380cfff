/*
 * A Realm-stored extra that has an image reference, a name and a price.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class Miscellaneous extends RealmObject implements Serializable {
    private String image;
    private String name;
    private double price;
}
