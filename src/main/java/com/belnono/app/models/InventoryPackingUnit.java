/*
 * A packing unit as Realm stores it: a numeric id and a name.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class InventoryPackingUnit extends RealmObject implements Serializable {
    private int id;
    private String name;
}
