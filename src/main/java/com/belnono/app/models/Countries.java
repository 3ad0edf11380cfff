/*
 * Models a country by id, name, country_code and isoalpha2, parsed by Gson and stored in Realm;
 * the name getter is the only accessor that shields callers from null.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Countries extends RealmObject implements Serializable{
    @SerializedName("country_code")
    @Expose
    private String country_code;

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("isoalpha2")
    @Expose
    private String isoalpha2;

    @SerializedName("name")
    @Expose
    private String name;

    public String getCountry_code() {
        return country_code;
    }

    public long getId() {
        return id;
    }

    public String getIsoalpha2() {
        return isoalpha2;
    }

    public String getName() {
        // Returns an empty string instead of null so callers can use the result without a null
        // check; the field itself is still left null.
        if (name == null)
            return "";
        return name;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsoalpha2(String isoalpha2) {
        this.isoalpha2 = isoalpha2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Countries() {
    }

    /**
     * Leaves isoalpha2 null. The no-argument constructor above has to stay for Realm, because
     * declaring this one removes the implicit default.
     */
    public Countries(long id, String name, String country_code) {
        this.id = id;
        this.name = name;
        this.country_code = country_code;
    }
}
