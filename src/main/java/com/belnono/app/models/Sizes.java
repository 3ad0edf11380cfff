/*
 * Dimensions and weight as four doubles, read from JSON and stored by Realm, with Lombok accessors
 * and a toString that prints all four values.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Sizes extends RealmObject implements Serializable {

    @Expose
    @SerializedName("height")
    private double height;

    @Expose
    @SerializedName("width")
    private double width;

    @Expose
    @SerializedName("length")
    private double length;

    @Expose
    @SerializedName("weight")
    private double weight;

    public Sizes() {
        // Setting each field to zero matches the default for a double field, so a new Sizes reads
        // 0 for every value until it is set.
        height = 0;
        width = 0;
        length = 0;
        weight = 0;
    }

    @Override
    public String toString() {
        return "Sizes{height=" + height + ", width=" + width + ", length=" + length
                + ", weight=" + weight + "}";
    }

}
