/*
 * Holds a room's id and name as strings. Gson reads them from the camel-case keys "roomId" and
 * "roomName" into snake-case fields. Serializable lets an instance pass through Java serialization
 * as well as being stored in Realm.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ConsumerRoom extends RealmObject implements Serializable {
    @SerializedName("roomId")
    @Expose
    private String room_id;
    @SerializedName("roomName")
    @Expose
    private String room_name;

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }
}
