/*
 * Holds one shift as read from JSON and stored by Realm: its id, name, start and end times as
 * ServerDate values, the owning merchant id, and the Slots it contains. Lombok generates every
 * getter and setter, and toString prints all six fields.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Shifts extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("start_time")
    private ServerDate start_time;

    @Expose
    @SerializedName("end_time")
    private ServerDate end_time;

    @Expose
    @SerializedName("merchant")
    private long merchant;

    @Expose
    @SerializedName("slots")
    private RealmList<Slots> slots;

    public Shifts() {
        // A new instance has no slot list, not an empty one, so callers must check for null before
        // iterating until a setter or the JSON data fills it.
        slots = null;
    }

    @Override
    public String toString() {
        return "Shifts{id=" + id + ", name='" + name + "', start_time=" + start_time
                + ", end_time=" + end_time + ", merchant=" + merchant + ", slots="
                + slots + "}";
    }

}
