/*
 * A quoted product with its company, image, name and tax; ProductComparator orders products by
 * GoTrovePrice.price.
 */
package com.belnono.app.models;

import lombok.Getter;
import lombok.Setter;

@Getter
public class GoTroveProduct {
    private ShortCompany company;
    private GoTrovePrice goTrovePrice;
    private long id;
    private String image_url;
    private String name;
    private double tax;

    /**
     * The product's price details, with setters only here: base and additional price, after-tax
     * price, destination charges, and same-day and next-day dates as text.
     */
    @Getter
    @Setter
    public static class GoTrovePrice {
        private double price;
        private double additional_price;
        private double after_tax;
        private double destination_charges;
        private String same_day_expected_date;
        private String next_day_expected_date;
    }
}
