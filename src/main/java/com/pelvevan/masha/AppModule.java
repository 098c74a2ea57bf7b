/*
 * Supplies the app-wide singletons: the application object, a JSON mapper, a Google API client
 * with the app-indexing API added, and an event bus. Each is built once per component because of
 * @Singleton.
 */
package com.pelvevan.masha;

import android.app.Application;

import com.pelvevan.masha.event.AndroidBus;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private final MashaApp app;

    /**
     * AppModule has only this constructor, so the component builder cannot create it and refuses
     * to build without one.
     */
    public AppModule(MashaApp app){
        this.app = app;
    }

    @Provides
    @Singleton
    Application provideApplication(){
        return app;
    }

    @Provides
    @Singleton
    ObjectMapper provideObjectMapper(){
        // Turning off FAIL_ON_UNKNOWN_PROPERTIES lets JSON carry fields the model classes don't
        // declare without failing deserialization.
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Provides
    @Singleton
    public GoogleApiClient provideGoogleApiClient() {
        // Only builds the client; it is not connected here.
        return new GoogleApiClient.Builder(app).addApi(AppIndex.API).build();
    }

    @Provides
    @Singleton
    public Bus provideBus() {
        return new AndroidBus();
    }
}
