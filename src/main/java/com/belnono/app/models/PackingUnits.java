/*
 * A Realm-stored packing unit with an id, a name and a boxed quantity that can stay null.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PackingUnits extends RealmObject implements Serializable {
    private int id;
    private String name;
    private Integer qty;
}
