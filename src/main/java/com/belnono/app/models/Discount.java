package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class Discount extends RealmObject implements Serializable {
    private long id;
    private double minQuantity;
    private double maxQuantity;
    private double amount;
    private Policy policy;

    /**
     * Policy 1 takes a percentage, 2 a fixed amount off each unit, 3 gives one unit free.
     */
    @Getter
    public static class Policy {
        private int id;
    }
}
