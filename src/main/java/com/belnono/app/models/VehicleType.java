/*
 * A Realm-stored vehicle type with an id, a name, a default value and image names.
 */
package com.belnono.app.models;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class VehicleType extends RealmObject implements Serializable {
    private int default_value;
    private long id;
    @Ignore
    private String[] image;
    private String name;
}
