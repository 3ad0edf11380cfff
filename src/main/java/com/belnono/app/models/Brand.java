/*
 * A Serializable brand kept in Realm, carrying one category and a list of categories; Lombok
 * generates the getters.
 */
package com.belnono.app.models;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class Brand extends RealmObject implements Serializable {
    private Category category;
    private long id;
    private String image_url;
    private RealmList<Category> listCategory;
    private String name;
}
