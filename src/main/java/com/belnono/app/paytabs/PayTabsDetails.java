package com.belnono.app.paytabs;

import io.realm.RealmObject;

import lombok.Getter;

/** A PayTabs merchant's credentials as the local store keeps them: the profile (name) and its key. */
@Getter
public class PayTabsDetails extends RealmObject {
    private String name;
    private String key;
}
