package app.utils;

import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

/**
 * Builders of the boom menu's entries: a text under a round button of the given colour, with or
 * without an icon tinted in the icon colour.
 */
public class BoomButtonFactory {

    public static TextOutsideCircleButton.Builder createIconButton(String text, int icon, int buttonColor, int iconColor, int textColor) {
        return createButtonWithoutIcon(text, buttonColor, iconColor, textColor).normalImageRes(icon);
    }

    public static TextOutsideCircleButton.Builder createButton(String text, int icon, int buttonColor, int iconColor, int textColor) {
        return createIconButton(text, icon, buttonColor, iconColor, textColor);
    }

    public static TextOutsideCircleButton.Builder createButtonWithoutIcon(String text, int buttonColor, int iconColor, int textColor) {
        return createPlainTextButton(text, buttonColor, textColor);
    }

    public static TextOutsideCircleButton.Builder createTextButton(String text, int buttonColor, int iconColor, int textColor) {
        return createButtonWithoutIcon(text, buttonColor, iconColor, textColor);
    }

    public static TextOutsideCircleButton.Builder createPlainTextButton(String text, int buttonColor, int textColor) {
        return new TextOutsideCircleButton.Builder().normalText(text).normalColor(buttonColor).normalTextColor(textColor);
    }
}
