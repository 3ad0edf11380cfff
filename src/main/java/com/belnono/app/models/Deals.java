/*
 * A Serializable deal kept in Realm, with index, expiry time, flash flag and name; its amount is
 * kept as text.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class Deals extends RealmObject implements Serializable {
    private int deal_index;
    private ServerDate expiry_datetime;
    private int id;
    private boolean is_flash;
    private String name;
    private String deal_amount;

    public boolean isIs_flash() {
        return is_flash;
    }
}
