/*
 * Represents one named ingredient of a product, stored by Realm and read from JSON, together with
 * a flag saying whether it is selected.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ProductIngredients extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The JSON key "selection" fills this flag. A payload without that key, or the no-argument
     * constructor, leaves it false.
     */
    @Expose
    @SerializedName("selection")
    private boolean isSelected = false;

    public ProductIngredients() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Sets all three fields at once, so the caller chooses the initial selection instead of taking
     * the false default.
     */
    public ProductIngredients(long id, String name, boolean selection){
        this.id = id;
        this.name = name;
        this.isSelected = selection;
    }
}
