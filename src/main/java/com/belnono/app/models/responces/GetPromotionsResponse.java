/*
 * Holds a promotions list together with the promotions split into sections.
 */
package com.belnono.app.models.responces;

import com.belnono.app.models.Promotions;

import java.util.List;

import lombok.Getter;

@Getter
public class GetPromotionsResponse {
    private GetPromotionsSection promotion_sections;
    private List<Promotions> promotions;
}
