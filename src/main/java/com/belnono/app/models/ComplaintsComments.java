/*
 * One comment on a complaint, read from JSON by Gson and stored in Realm, with an id, text, a
 * creation time and its author. The time and author are nested objects stored as Realm links
 * rather than flat fields.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ComplaintsComments extends RealmObject {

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


    @Expose
    @SerializedName("comments")
    private String comments;

    //Getters
    public String getComments() {
        return comments;
    }

    //Setter
    public void setComments(String comments) {
        this.comments = comments;
    }


    /**
     * Parsed as a nested ServerDate object from the "created_on" key; it stays null if the key is
     * missing.
     */
    @Expose
    @SerializedName("created_on")
    private ServerDate created_on;

    //Getters
    public ServerDate getCreated_on() {
        return created_on;
    }

    //Setter
    public void setCreated_on(ServerDate created_on) {
        this.created_on = created_on;
    }


    @Expose
    @SerializedName("created_by")
    private ComplaintCreatedBy created_by;

    //Getters
    public ComplaintCreatedBy getCreated_by() {
        return created_by;
    }

    //Setter
    public void setCreated_by(ComplaintCreatedBy created_by) {
        this.created_by = created_by;
    }
}
