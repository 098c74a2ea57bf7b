/*
 * Request settings: a production and a test JSON-RPC endpoint, each built by joining a domain with
 * a shared path, plus parameter key names.
 */
package com.pelvevan.sdk.gson;

public interface RequestConstants {
    
    // common URL string for request
    public static final String kAmServerDomainName = "https://ads.rpc-host.example";
    public static final String kAmServerPath = "/api/jsonrpc/v1";
    public static final String kAmPushRpcString = kAmServerDomainName + kAmServerPath;
    
    public static final String kTestAmServerDomainName = "https://test.ads.rpc-host.example";
    /**
     * Reuses kAmServerPath, so only the domain differs from kAmPushRpcString.
     */
    public static final String kTestAmPushRpcString = kTestAmServerDomainName + kAmServerPath;
    
    // params
    public final static String TOKEN_KEY = "token";
    public final static String APP_ID_KEY = "appId";
    public final static String API_KEY = "apiKey";
    public final static String UID_KEY = "uid";
    public final static String TEST_KEY = "test";
    
    /**
     * These keys use snake_case, unlike the camelCase keys above.
     */
    public static final String SDK_VERSION_KEY = "sdk_version";
    public static final String APP_VERSION_KEY = "app_version";
    public static final String LANGUAGE_CODE_KEY = "lang_code";
    public static final String TIMEZONE_OFFSET_KEY = "timezone_offset";
    public static final String TIMEZONE_NAME_KEY = "timezone_name";
}
