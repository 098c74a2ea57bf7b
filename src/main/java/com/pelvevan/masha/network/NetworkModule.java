package com.pelvevan.masha.network;

import android.app.Application;

import java.io.File;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

@Module
public class NetworkModule {
    /**
     * 10 MiB of responses and images; OkHttp evicts the oldest entries beyond that.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    @Provides
    @Singleton
    Cache provideCache(Application application) {
        // Kept in an "http" folder under the app cache directory, which the system may clear when
        // storage runs low.
        return new Cache(new File(application.getCacheDir(), "http"), CACHE_SIZE);
    }

    @Provides
    @Singleton
    HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        // Request and response lines go to Timber, so they appear only where a tree is planted.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Timber.tag("OkHttp").d("%s", message));
        // BASIC logs only request and response lines, with no headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Cache cache, HttpLoggingInterceptor loggingInterceptor) {
        // Added as an application interceptor, so each call is logged once, including calls
        // answered from the cache.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(loggingInterceptor)
                .build();
    }
}
