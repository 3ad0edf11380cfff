/*
 * Country record read from JSON and stored in Realm, holding an id, name, country code and ISO
 * alpha-2 value. The Java names for id and name differ from their JSON keys.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class CoCountry extends RealmObject implements Serializable {

    /**
     * Filled from the JSON key "id"; the Java name differs from the key.
     */
    @Expose
    @SerializedName("id")
    private long countryId;

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    //countryName
    @Expose
    @SerializedName("name")
    private String countryName;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    //CountryCode
    @Expose
    @SerializedName("country_code")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    //Isoalpha2
    @Expose
    @SerializedName("isoalpha2")
    private String isoalpha2;

    /**
     * Returns the "isoalpha2" value as received; no length or case check is made.
     */
    public String getIsoalpha2() {
        return isoalpha2;
    }

    public void setIsoalpha2(String isoalpha2) {
        this.isoalpha2 = isoalpha2;
    }
}
