/*
 * One bookable slot as read from JSON and stored by Realm. It holds a date, a day, start and end
 * times as plain strings, the shift it belongs to, a booking flag and the merchant id.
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
public class Slots extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("day")
    private String day;
    /**
     * The JSON key shift fills shift_id, which is an int, while Shifts stores its own id as a
     * long.
     */
    @Expose
    @SerializedName("shift")
    private int shift_id;
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("endTime")
    private String endTime;
    /**
     * An int flag rather than a boolean. The constructor sets it to 0, so a new slot starts with 0
     * here.
     */
    @Expose
    @SerializedName("isBook")
    private int isBook;
    @Expose
    @SerializedName("merchant")
    private long merchant;

    public Slots() {
        shift_id = 0;
        isBook = 0;
    }

    @Override
    public String toString() {
        return "Slots{id=" + id + ", date='" + date + "', day='" + day + "', shift_id="
                + shift_id + ", startTime='" + startTime + "', endTime='" + endTime
                + "', isBook=" + isBook + ", merchant=" + merchant + "}";
    }

}
