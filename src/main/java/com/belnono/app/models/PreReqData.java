/*
 * Bundles lists of brands, categories, deals, products and reviews into one object, with
 * promos_group held as a single string.
 */
package com.belnono.app.models;

import java.util.List;

import lombok.Getter;

@Getter
public class PreReqData {
    private List<Brand> brands;
    private List<Category> categories;
    private List<Deals> deals;
    private List<Product> products;
    private String promos_group;
    private List<Reviews> reviews;
}
