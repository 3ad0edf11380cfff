package com.nightonke.boommenu.BoomButtons;

/**
 * Stand-in for boommenu's TextOutsideCircleButton (not served): its Builder holds one entry's
 * text and image for BoomMenuButton.addBuilder.
 */
public final class TextOutsideCircleButton {
    private TextOutsideCircleButton() {
    }

    public static class Builder {
        private String text = "";
        private int imageRes;

        public Builder normalText(String text) {
            this.text = text;
            return this;
        }

        public Builder normalImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        /** The menu shows entries as plain text, so colours are taken and not drawn. */
        public Builder normalColor(int color) {
            return this;
        }

        public Builder normalTextColor(int textColor) {
            return this;
        }

        public BoomButton build() {
            return new BoomButton(text, imageRes);
        }
    }
}
