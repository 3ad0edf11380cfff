/*
 * Order status as an id and a name, stored by Realm. Factories build the fixed Open and Delivered
 * values.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Status extends RealmObject implements Serializable {

    /**
     * Unlike the other models here, these fields carry no Expose or SerializedName annotations.
     */
    private long id;

    private String name;

    public Status() {
    }

    public Status(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Builds a new, unmanaged instance with id 1 and the name "Open" on each call.
     */
    public static Status createOpenStatus() {
        Status status = new Status();
        status.setId(1L);
        status.setName("Open");

        return status;
    }

    /**
     * Gives id 3 and the name "Delivered". No factory in this class uses id 2.
     */
    public static Status createDeliverStatus() {
        Status status = new Status();
        status.setId(3L);
        status.setName("Delivered");

        return status;
    }

    public String getName() {
        if (name == null)
            return "";
        return name;
    }

}
