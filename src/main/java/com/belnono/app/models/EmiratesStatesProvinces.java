/*
 * A region kept in Realm by id and name, read through Lombok getters.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class EmiratesStatesProvinces extends RealmObject implements Serializable {
    private long id;
    private String name;
}
