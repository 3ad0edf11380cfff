/*
 * Settings of one gateway listed on a Company: its name, app and profile ids, and its client,
 * server and public keys.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Gateway extends RealmObject implements Serializable {
    private String app_id;
    private String gateway_name;
    private String mobile_sdk_client_key;
    private String mobile_sdk_server_key;
    private String profile_id;
    private String public_key;
}
