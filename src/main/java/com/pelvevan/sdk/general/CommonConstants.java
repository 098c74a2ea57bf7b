/*
 * SDK version string, returned by getSdkVersion and sent as sdkVersion when tracking installs.
 */
package com.pelvevan.sdk.general;

public interface CommonConstants {
    public static final String kAMSDKVersion = "0.0.4";
}
