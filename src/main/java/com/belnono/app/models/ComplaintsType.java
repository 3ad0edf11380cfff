/*
 * Stores a complaint category as an id and a name, parsed by Gson and kept in Realm.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ComplaintsType extends RealmObject {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("name")
    @Expose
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

    /**
     * Must be declared because the two-argument constructor below removes Java's implicit one, and
     * Realm needs a public no-argument constructor.
     */
    public ComplaintsType() {

    }

    public ComplaintsType(long id, String name) {
        this.id=id;
        this.name=name;
    }
}
