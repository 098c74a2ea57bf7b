// Stand-in for Google Play services' Api (com.google.android.gms.common.api.Api), not available here.
package com.google.android.gms.common.api;

/**
 * Names one Play services API that a {@link GoogleApiClient} can be built with.
 */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
