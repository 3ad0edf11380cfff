/*
 * One time slot whose start, end and discount are all held as text.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class TSlots extends RealmObject implements Serializable {
    private String discount;
    private String end;
    private String start;
}
