/*
 * A date held as text, with the Realm list of time slots offered on it.
 */
package com.belnono.app.models;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class TimeSlots extends RealmObject implements Serializable {
    private String date;
    private RealmList<TSlots> time_slots;
}
