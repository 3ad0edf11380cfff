/*
 * A Realm-stored review with its id, its rating held as text, the comments and the customer's
 * name.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class Reviews extends RealmObject implements Serializable {
    private long id;
    private String rating;
    private String comments;
    private String customer_name;
}
