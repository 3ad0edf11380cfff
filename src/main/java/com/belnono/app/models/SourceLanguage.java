/*
 * Language entry read from JSON and stored by Realm: id, name, code and an int taken from the
 * position_is_right key.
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
public class SourceLanguage extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("position_is_right")
    private int position;

    /**
     * Name and code start as empty strings, so a new instance's getters return "" rather than null
     * until they are set.
     */
    public SourceLanguage() {
        id = 0;
        name = "";
        code = "";
        position = 0;
    }

    @Override
    public String toString() {
        return "SourceLanguage{id=" + id + ", name='" + name + "', code='" + code
                + "', position=" + position + "}";
    }

}
