/*
 * Immutable parameters for an items list request: display size, a last item version and a list of
 * item ids to exclude. The private constructor means instances come from the nested builder. The
 * builder starts from 1024 by 600, version 0 and no exclusions.
 */
package com.pelvevan.masha.api.request;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class ItemsListParams extends Params {
    public final int displayWidth;
    public final int displayHeight;
    public final int lastItemVersion;
    public final List<Integer> exclude;

    private ItemsListParams(int displayWidth, int displayHeight, int lastItemVersion, List<Integer> exclude) {
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.lastItemVersion = lastItemVersion;
        this.exclude = exclude;
    }

    public static final class Builder {
        private int displayWidth = 1024;
        private int displayHeight = 600;
        private int lastItemVersion = 0;
        /**
         * Collections.emptyList() is immutable, so a built instance whose builder never had
         * exclude() called holds a list that rejects add and remove.
         */
        private List<Integer> exclude = Collections.emptyList();

        public Builder displayWidth(int displayWidth) {
            this.displayWidth = displayWidth;
            return this;
        }

        public Builder displayHeight(int displayHeight) {
            this.displayHeight = displayHeight;
            return this;
        }

        public Builder lastItemVersion(int lastItemVersion) {
            this.lastItemVersion = lastItemVersion;
            return this;
        }

        /**
         * The list is kept by reference, not copied.
         */
        public Builder exclude(@NonNull List<Integer> exclude) {
            this.exclude = exclude;
            return this;
        }

        /**
         * Builds with whatever list reference was last passed to exclude().
         */
        public ItemsListParams build() {
            return new ItemsListParams(displayWidth, displayHeight, lastItemVersion, exclude);
        }
    }
}
