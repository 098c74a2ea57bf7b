/*
 * String constants used as keys, named for rich media, install tracking, the banner cache with its
 * JS function, and shown and clicked banners.
 */
package com.pelvevan.sdk.richmedia;

public interface AMRichMediaConstants {
    String kAMRichMediaKey = "AMRichMediaKey";

    String kAMTrackInstallKey = "kAMTrackInstallKey";

    String kAMRichMediaCacheKey = "kAMRichMediaCacheKey";
    String kAMRichMediaCacheJSFunctionKey = "kAMRichMediaCacheJSFunctionKey";
    String kAMRichMediaCacheBannersKey = "kAMRichMediaCacheBannersKey";

    String kAMRichMediaShownBannersKey = "kAMRichMediaShownBannersKey";
    String kAMRichMediaClickedBannersKey = "kAMRichMediaClickedBannersKey";
}
