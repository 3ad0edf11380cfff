/*
 * Stores one image entry, made of id, path and phase, as a Realm object mapped from JSON; the JSON
 * key "path" fills imagePath.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ProductImages extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("path")
    private String imagePath;
    @Expose
    @SerializedName("phase")
    private String phase;

    /**
     * Starts all three fields as empty strings, so the getters return "" rather than null until
     * Gson, Realm or a setter supplies a value.
     */
    public ProductImages() {
        this.id = "";
        this.imagePath = "";
        this.phase = "";
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPhase() {
        return phase;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    /**
     * Wraps each field in single quotes, so an empty value prints as '' and a null one as 'null'.
     */
    @Override
    public String toString() {
        return "ProductImages{" +
                "id='" + id + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", phase='" + phase + '\'' +
                '}';
    }
}
