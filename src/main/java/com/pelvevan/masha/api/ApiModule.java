package com.pelvevan.masha.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * Provides the API client from the HTTP client and JSON mapper bound by other modules.
 */
@dagger.Module
public class ApiModule {

    @Provides
    @Singleton
    PelveVanApi providePelveVanApi(OkHttpClient okHttpClient, ObjectMapper objectMapper) {
        // One client for the whole app, sharing the HTTP client and its cache.
        return new PelveVanApi(okHttpClient, objectMapper);
    }
}
