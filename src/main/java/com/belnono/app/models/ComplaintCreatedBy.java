/*
 * Author reference for a complaint comment: an id and an unchecked type string, mapped by Gson and
 * stored by Realm. It does not implement Serializable.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ComplaintCreatedBy extends RealmObject {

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
    @SerializedName("type")
    private String type;

    //Getters
    public String getType() {
        return type;
    }

    //Setter
    public void setType(String type) {
        this.type = type;
    }
}
