/*
 * Immutable request parameters for an ads list call, carrying the display size; the constructor is
 * private, so instances come only from the nested builder, which uses 1024 by 600 for any
 * dimension never set.
 */
package com.pelvevan.masha.api.request;

public class AdsListParams extends Params {
    public final int displayWidth;
    public final int displayHeight;

    private AdsListParams(int displayWidth, int displayHeight) {
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    public static final class Builder {
        private int displayWidth = 1024;
        private int displayHeight = 600;

        public Builder displayWidth(int displayWidth) {
            this.displayWidth = displayWidth;
            return this;
        }

        public Builder displayHeight(int displayHeight) {
            this.displayHeight = displayHeight;
            return this;
        }

        public AdsListParams build() {
            return new AdsListParams(displayWidth, displayHeight);
        }
    }
}
