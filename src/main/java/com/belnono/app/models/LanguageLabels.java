package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

/** One screen's label in one language: the English text (key) and its translation (value). */
@Getter
public class LanguageLabels extends RealmObject implements Serializable {
    private String screen_id;
    private long language_id;
    private String key;
    private String value;
}
