/*
 * City charge record read from JSON and stored in Realm: an id, the charge kept as a String, and
 * the city name.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ChargCities extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    //Getters
    public long getId() {
        return id;
    }

    //Setter
    public void setId(long id) {
        this.id = id;
    }


    /**
     * Held as text, so callers must parse it before doing arithmetic.
     */
    @Expose
    @SerializedName("charges")

    private String charges;

    //Getters
    public String getCharges() {
        return charges;
    }

    //Setter
    public void setCharges(String charges) {
        this.charges = charges;
    }


    /**
     * The JSON key is "name", not "city_name".
     */
    @Expose
    @SerializedName("name")
    private String city_name;

    //Getters
    public String getCity_name() {
        return city_name;
    }

    //Setter
    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
