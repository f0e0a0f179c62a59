/*
 * Holds an optional forced width and height for showing an ad. Values are set only through the
 * nested Builder because the setters are private; a null dimension means not forced.
 */
package com.elbelor.sdk.ad;

/**
 * The class used in when you show ad Activity.
 */
public class AdDisplayOptions {

    private Integer width;
    private Integer height;

    private void setWidth(final Integer width) {
        this.width = width;
    }

    public boolean isWidthForced() {
        return width != null;
    }

    /**
     * Unboxes the stored Integer, so call isWidthForced first; an unset width throws
     * NullPointerException here. getHeight behaves the same way.
     */
    public int getWidth() {
        return width;
    }

    public boolean isHeightForced() {
        return height != null;
    }

    private void setHeight(final Integer height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * AdDisplayOptions.Builder
     */
    public static class Builder {

        /**
         * Stays null unless width() is called, and that null is what makes isWidthForced false.
         */
        private Integer width = null;
        private Integer height = null;

        public Builder() {
            super();
        }

        public Builder width(final int width) {
            this.width = width;
            return this;
        }

        public Builder height(final int height) {
            this.height = height;
            return this;
        }

        public AdDisplayOptions build() {
            AdDisplayOptions options = new AdDisplayOptions();
            options.setWidth(this.width);
            options.setHeight(this.height);
            return options;
        }
    }

}
