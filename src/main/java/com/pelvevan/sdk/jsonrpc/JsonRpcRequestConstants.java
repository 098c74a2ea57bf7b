/*
 * Keys for the options map read by startUrlWithOptions, whose values there are the app id and API
 * key, plus production and test endpoint strings built from a domain and a shared path.
 */
package com.pelvevan.sdk.jsonrpc;

public interface JsonRpcRequestConstants {

    public static final String kAMJsonRpcRequestParameterAppIdKey = "kAMJsonRpcRequestParameterAppIdKey";
    public static final String kAMJsonRpcRequestParameterApiKey = "kAMJsonRpcRequestParameterApiKey";
    
    public static final String AMServerDomainName = "https://ads.rpc-host.example";
    public static final String AMServerPath = "/api/jsonrpc/v1";
    public static final String AMJsonRpcURLString = AMServerDomainName + AMServerPath;
    
    public static final String AMTestServerDomainName = "https://test.ads.rpc-host.example";
    public static final String AMJsonRpcURLStringTest = AMTestServerDomainName + AMServerPath;
}
