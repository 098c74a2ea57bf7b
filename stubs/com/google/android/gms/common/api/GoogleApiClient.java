// Stand-in for Google Play services' GoogleApiClient, not available here: a connected flag only;
// no Play services are contacted.
package com.google.android.gms.common.api;

import android.content.Context;

public abstract class GoogleApiClient {

    private boolean connected;

    public void connect() {
        // This connects at once, unlike the real client, which connects asynchronously.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * build() returns an unconnected client.
     */
    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() { };
        }
    }
}
