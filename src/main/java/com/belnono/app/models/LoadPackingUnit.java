/*
 * A plain holder, outside Realm, for a packing category and its unit name, description and
 * quantity, with the Realm-stored PackingUnits under it.
 */
package com.belnono.app.models;

import io.realm.RealmList;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LoadPackingUnit {
    private RealmList<PackingUnits> packingUnits;
    private int packing_category;
    private String packing_category_name;
    private String packing_unit_desc;
    private String packing_unit_name;
    /**
     * Boxed Integer, so it stays null until a quantity is set.
     */
    private Integer packing_unit_qty;
}
