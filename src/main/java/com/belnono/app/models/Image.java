/*
 * A Realm-stored, serializable image record that declares no fields of its own.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class Image extends RealmObject implements Serializable {
}
