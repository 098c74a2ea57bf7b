package com.pelvevan.masha;

import android.app.Application;
import android.content.Context;

import timber.log.Timber;

/**
 * Owns the one AppComponent; it is built in onCreate, before any activity, service or Glide module
 * asks for it.
 */
public class MashaApp extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Planted in every build, so Timber output, including the OkHttp request lines, always
        // reaches logcat.
        Timber.plant(new Timber.DebugTree());
        // Built after super.onCreate(); appComponent() returns null until this line has run.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    /**
     * Works with any context of this app: activity, view, service or application context.
     */
    public static MashaApp from(Context context) {
        // The cast throws ClassCastException if the application class is not MashaApp.
        return (MashaApp) context.getApplicationContext();
    }

    public AppComponent appComponent() {
        return appComponent;
    }
}
