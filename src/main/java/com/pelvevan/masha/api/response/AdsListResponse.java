/*
 * Response shape for the ads list call, with the ads under result.ads.
 */
package com.pelvevan.masha.api.response;

import com.pelvevan.masha.api.response.entity.AdApp;

import java.util.List;

public class AdsListResponse extends Response {
    public Result result;

    public static class Result {
        public List<AdApp> ads;
    }
}
