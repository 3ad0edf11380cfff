package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class MeasurementUnit extends RealmObject implements Serializable {
    private long id;
    private String name;

    /**
     * Units are the same when their ids are, so a unit list holds each one once.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MeasurementUnit && ((MeasurementUnit) obj).id == id;
    }
}
