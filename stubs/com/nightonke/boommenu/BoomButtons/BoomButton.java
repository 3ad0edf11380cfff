package com.nightonke.boommenu.BoomButtons;

/** Stand-in for boommenu's BoomButton (not served): one entry of the menu. */
public class BoomButton {
    private final String text;
    private final int imageRes;

    BoomButton(String text, int imageRes) {
        this.text = text;
        this.imageRes = imageRes;
    }

    public String getText() {
        return text;
    }

    public int getImageRes() {
        return imageRes;
    }
}
