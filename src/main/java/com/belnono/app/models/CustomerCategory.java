/*
 * Stores a customer category's id and name in Realm. The fields carry no Gson annotations, so Gson
 * matches them by field name, and a Gson instance built to require @Expose would skip both.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

public class CustomerCategory extends RealmObject implements Serializable{

    private long id;

    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CustomerCategory() {

    }

    public CustomerCategory(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
