/*
 * Builds the minus, count and plus views in code, in that order. The count is kept as an int that
 * setQuantity also writes to the text. Taps go through change, so the clamp at zero lives there,
 * and setQuantity applies none. getQuantity and the listener hand the whole count out as a double.
 */
package com.belnono.app.base.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A whole-number quantity with minus and plus buttons (never below 0). A tap on either tells the
 * listener the new quantity; setQuantity sets it without telling.
 */
public class QuantityView extends LinearLayout {

    public interface OnChangeListener {
        /**
         * Receives a double, although the count is always a whole number.
         */
        void onChange(double quantity);
    }

    private final Button minusButton, plusButton;
    private final TextView quantityText;
    private int quantity;
    private OnChangeListener listener;

    public QuantityView(Context context) {
        this(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusButton = new Button(context);
        minusButton.setText("-");
        quantityText = new TextView(context);
        quantityText.setGravity(Gravity.CENTER);
        quantityText.setMinEms(2);
        plusButton = new Button(context);
        plusButton.setText("+");
        addView(minusButton);
        addView(quantityText);
        addView(plusButton);
        minusButton.setOnClickListener(v -> change(-1));
        plusButton.setOnClickListener(v -> change(1));
        // Runs after the views exist, because setQuantity writes to quantityText.
        setQuantity(0);
    }

    private void change(int by) {
        // Minus at 0 gives max(0, -1) = 0, so the count stays 0, yet the listener is still called
        // with 0.
        setQuantity(Math.max(0, quantity + by));
        if (listener != null) {
            listener.onChange(quantity);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Widens the int count to a double, matching OnChangeListener.
     */
    public double getQuantity() {
        return quantity;
    }

    /**
     * A negative value is stored and shown as is; a tap from -5 then gives max(0, -4) or max(0,
     * -6), which is 0 either way.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        quantityText.setText(String.valueOf(quantity));
    }

    /** Tints the buttons with the company's colour. */
    public void setPrimaryColor(int color) {
        minusButton.setTextColor(color);
        plusButton.setTextColor(color);
    }

    /** Shows the quantity only: the buttons go. */
    public void makeReadOnly() {
        minusButton.setVisibility(GONE);
        plusButton.setVisibility(GONE);
    }
}
