/*
 * Holds one complaint as a JSON object that Gson parses and a row that Realm stores. Each field's
 * @SerializedName gives its JSON key. Nested objects map to ServerDate and ComplaintsType records,
 * and the comment thread is kept as a RealmList. The getters and setters only read and write the
 * fields, with no checks or defaults.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ComplaintsData extends RealmObject {
    @SerializedName("created_on")
    @Expose
    private ServerDate created_on;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("type")
    @Expose
    private ComplaintsType type;

    /**
     * Stays null when the JSON has no "comments" key, since Gson leaves absent fields at their
     * default, so callers must check it before iterating.
     */
    @SerializedName("comments")
    @Expose
    private RealmList<ComplaintsComments> comments;

    public RealmList<ComplaintsComments> getComments() {
        return comments;
    }

    public ServerDate getCreated_on() {
        return created_on;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ComplaintsType getType() {
        return type;
    }

    public void setComments(RealmList<ComplaintsComments> comments) {
        this.comments = comments;
    }

    public void setCreated_on(ServerDate created_on) {
        this.created_on = created_on;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(ComplaintsType type) {
        this.type = type;
    }
}
