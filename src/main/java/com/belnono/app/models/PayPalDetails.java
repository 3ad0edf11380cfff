/*
 * PayPal account settings as Realm stores them: a public key, a user name and a password.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class PayPalDetails extends RealmObject implements Serializable {
    private String public_key;
    private String user_name;
    private String user_password;
}
