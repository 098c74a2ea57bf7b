/*
 * Download call response; result.url holds the returned address.
 */
package com.pelvevan.masha.api.response;

public class itemsDownloadResponse extends Response {
    public Result result;

    public static class Result {
        public String url;
    }
}
