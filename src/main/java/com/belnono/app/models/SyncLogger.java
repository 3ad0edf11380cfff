/*
 * One Realm-stored sync log row. Lombok's all-args constructor takes the fields in declared order:
 * moduleObjectId, syncMessage, syncedAt, type, idLocal and synced. SyncAdapter calls it in that
 * order.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class SyncLogger extends RealmObject implements Serializable {
    private int moduleObjectId;
    private String syncMessage;
    private String syncedAt;
    private String type;
    private boolean idLocal;
    private boolean synced;
}
