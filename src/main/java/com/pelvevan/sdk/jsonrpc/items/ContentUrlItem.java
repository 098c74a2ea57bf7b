/*
 * Holds a banner's portrait and landscape image URLs as strings, filled by Gson from the banner's
 * contentUrl object and exposed read-only.
 */
package com.pelvevan.sdk.jsonrpc.items;

public class ContentUrlItem {

    private String portrait;
    private String landscape;

    public String getPortrait() {
        return portrait;
    }

    public String getLandscape() {
        return landscape;
    }

    @Override
    public String toString() {
        return "ContentUrlItem{" +
                "portrait='" + portrait + '\'' +
                ", landscape='" + landscape + '\'' +
                '}';
    }
}
