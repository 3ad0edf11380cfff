package com.belnono.app.models;

import java.util.List;

import lombok.Getter;

/** The company's products in stock, which the home screen keeps in the local store. */
@Getter
public class Loadout {
    private List<Product> products;
}
