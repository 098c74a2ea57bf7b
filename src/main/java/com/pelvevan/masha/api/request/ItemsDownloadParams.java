/*
 * Immutable parameters for a download request of one item, built through the nested builder
 * because the constructor is private. The builder has defaults for every field except the item id
 * and key, so build() can be called after setting only those two. Each setter returns the same
 * builder, so calls can be chained.
 */
package com.pelvevan.masha.api.request;

public class ItemsDownloadParams extends Params {
    public final int displayWidth;
    public final int displayHeight;
    public final int itemId;
    public final String contentName;
    public final int contentVersion;
    public final String protocol;
    public final String key;

    private ItemsDownloadParams(int displayWidth, int displayHeight, int itemId,
            String contentName, int contentVersion, String protocol, String key) {
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.itemId = itemId;
        this.contentName = contentName;
        this.contentVersion = contentVersion;
        this.protocol = protocol;
        this.key = key;
    }

    public static final class Builder {
        private int displayWidth = 1024;
        private int displayHeight = 600;
        /**
         * No default, so if left unset it is 0.
         */
        private int itemId;
        private String contentName = "movie";
        private int contentVersion = 1;
        private String protocol = "http";
        /**
         * No default, so if left unset it stays null and is passed on as null.
         */
        private String key;

        public Builder displayWidth(int displayWidth) {
            this.displayWidth = displayWidth;
            return this;
        }

        public Builder displayHeight(int displayHeight) {
            this.displayHeight = displayHeight;
            return this;
        }

        public Builder itemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder contentName(String contentName) {
            this.contentName = contentName;
            return this;
        }

        public Builder contentVersion(int contentVersion) {
            this.contentVersion = contentVersion;
            return this;
        }

        public Builder protocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        /**
         * Copies the builder's current values, so the builder can be changed and built again
         * without affecting instances already built.
         */
        public ItemsDownloadParams build() {
            return new ItemsDownloadParams(displayWidth, displayHeight, itemId,
                    contentName, contentVersion, protocol, key);
        }
    }
}
