// Stand-in for com.yydcdut.sdlv.MenuItem (SlideAndDragListView is not served): one button of a
// row's menu, and the side of the row it shows on.
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {
    /** Shown at the row's left end, after a swipe to the right. */
    public static final int DIRECTION_LEFT = 1;
    /** Shown at the row's right end, after a swipe to the left. */
    public static final int DIRECTION_RIGHT = -1;

    final int width;
    final Drawable background;
    final String text;
    final int textColor;
    final int textSize;
    final int direction;

    private MenuItem(Builder builder) {
        width = builder.width;
        background = builder.background;
        text = builder.text;
        textColor = builder.textColor;
        textSize = builder.textSize;
        direction = builder.direction;
    }

    public static class Builder {
        private int width;
        private Drawable background;
        private String text = "";
        private int textColor = 0xFF000000;
        private int textSize = 14;
        private int direction = DIRECTION_RIGHT;

        /** In pixels. */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** In sp. */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /** DIRECTION_LEFT or DIRECTION_RIGHT. */
        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public MenuItem build() {
            return new MenuItem(this);
        }
    }
}
