/*
 * Holds a banner-list result; getBanners returns a fresh empty list when no banners were set, so
 * it never returns null.
 */
package com.pelvevan.sdk.jsonrpc.responses;

import com.pelvevan.sdk.jsonrpc.items.AMRichmediaBanner;

import java.util.ArrayList;
import java.util.List;

public class GetBannersResponse {
    private List<AMRichmediaBanner> banners;
    private String func;

    public List<AMRichmediaBanner> getBanners() {
        return banners != null ? banners : new ArrayList<AMRichmediaBanner>();
    }

    public String getFunc() {
        return func;
    }

    @Override
    public String toString() {
        return "banners: " + banners + " func: " + func;
    }
}
