/*
 * Callback for the outcome of one push registration attempt.
 */
package com.pelvevan.sdk.push.google;

public interface RegistrationCompletion {
    void success(String registrationId);

    void failed();
}
