/*
 * City record with its charge details, mapped from JSON by Gson and stored in Realm. The base
 * charge arrives as text, while the tax amount and the charge with tax are doubles. The city's own
 * id and name come from the JSON keys "id" and "name".
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Cities extends RealmObject implements Serializable {

    /**
     * Text rather than a number, unlike the two charge fields below; parse it before combining it
     * with them.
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


    @Expose
    @SerializedName("charges_tax_amt")
    private double charges_tax_amt;

    //Getters
    public double getCharges_tax_amt() {
        return charges_tax_amt;
    }

    //Setter
    public void setCharges_tax_amt(double charges_tax_amt) {
        this.charges_tax_amt = charges_tax_amt;
    }


    /**
     * Read as given; nothing here adds charges_tax_amt to charges.
     */
    @Expose
    @SerializedName("charges_with_tax")
    private double charges_with_tax;

    //Getters
    public double getCharges_with_tax() {
        return charges_with_tax;
    }

    //Setter
    public void setCharges_with_tax(double charges_with_tax) {
        this.charges_with_tax = charges_with_tax;
    }


    /**
     * The charge record's id, kept apart from city_id, which carries the JSON "id".
     */
    @Expose
    @SerializedName("charges_id")
    private long charges_id;

    //Getters
    public long getCharges_id() {
        return charges_id;
    }

    //Setter
    public void setCharges_id(long charges_id) {
        this.charges_id = charges_id;
    }


    @Expose
    @SerializedName("id")
    private long city_id;

    //Getters
    public long getCity_id() {
        return city_id;
    }

    //Setter
    public void setCity_id(long city_id) {
        this.city_id = city_id;
    }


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
