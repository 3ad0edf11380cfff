/*
 * Groups promotions into top, middle and bottom lists.
 */
package com.belnono.app.models.responces;

import com.belnono.app.models.Promotions;

import java.util.List;

import lombok.Getter;

@Getter
public class GetPromotionsSection {
    private List<Promotions> bottom_promotions;
    private List<Promotions> middle_promotions;
    private List<Promotions> top_promotions;
}
