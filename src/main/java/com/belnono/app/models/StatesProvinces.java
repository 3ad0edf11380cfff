/*
 * State or province read from JSON and stored by Realm, linked to a country through country_id,
 * with a constructor that fills every field.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class StatesProvinces extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("country_id")
    private long country_id;

    public StatesProvinces() {
    }

    public StatesProvinces(long id, String name, long country_id) {
        this.id = id;
        this.name = name;
        this.country_id = country_id;
    }

    /**
     * Replaces the Lombok getter so that callers get "" instead of null when no name is set.
     */
    public String getName() {
        if (name == null)
            return "";
        return name;
    }

}
