package com.belnono.app.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card that the screens paint in the company's primary colour (CheckoutFragment4 does so through
 * applyPrimaryCardColor).
 */
public class CardViewPrimaryColor extends CardView {

    public CardViewPrimaryColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
