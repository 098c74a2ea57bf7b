/*
 * Models one rich-media banner entry as Gson reads it from a getBanners result, and checks whether
 * the banner's images are already cached on disk. Server fields are filled only by deserialization
 * and read through getters. Language, orientation and extension are set locally through setters,
 * and must be set before imagesExists is used. The static name helpers build the cache file names,
 * so code that writes the images and imagesExists must agree on them: getFileName(775, "portrait",
 * "png") gives "775_portrait_.png".
 */
package com.pelvevan.sdk.jsonrpc.items;

import com.pelvevan.sdk.general.PelveVanSdk;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.net.URL;

public class AMRichmediaBanner {

    private int priority;
    private int bannerType;
    private int bannerContentId;
    private boolean showOnce;
    private String hyperlink;
    @SerializedName("bundleId")
    private String packageName;
    private URL redirectUrl;
    private DateRangeItem dateRange;
    /**
     * Kept as raw JSON rather than bound to a type, so callers decide how to read its contents.
     */
    private JsonElement timeToShow;
    private ContentUrlItem contentUrl;

    private String language;
    private String orientation;
    private String extension;

    /**
     * Empty constructor that Gson can use before it sets the fields by reflection.
     */
    public AMRichmediaBanner() {
    }

    public int getBannerContentId() {
        return bannerContentId;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getPriority() {
        return priority;
    }

    public String getPackageName() {
        return packageName;
    }

    public URL getRedirectUrl() {
        return redirectUrl;
    }

    public boolean isShowOnce() {
        return showOnce;
    }

    public DateRangeItem getDateRange() {
        return dateRange;
    }

    public JsonElement getTimeToShow() {
        return timeToShow;
    }

    public ContentUrlItem getContentUrl() {
        return contentUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    // Checks the cache for the image of the current orientation, or for both images otherwise
    public boolean imagesExists(){
        // orientation and extension must be set first: orientation is dereferenced below, and
        // extension becomes the file suffix.
        boolean portraitExist = false;
        boolean landscapeExist = false;

        String directory = PelveVanSdk.getCacheDirectory();

        // A path that exists but is a directory counts as missing.
        File portraitFile = new File(directory, getFileName(bannerContentId, "portrait", extension));
        if(portraitFile.exists() && portraitFile.isFile()){
            portraitExist = true;
        }

        File landscapeFile = new File(directory, getFileName(bannerContentId, "landscape", extension));
        if(landscapeFile.exists() && landscapeFile.isFile()){
            landscapeExist = true;
        }

        // The default, which needs both images, applies only when orientation is neither value,
        // compared ignoring case. For example, "Portrait" needs just the portrait file, while
        // "square" needs both files.
        boolean result = portraitExist && landscapeExist;
        if(orientation.equalsIgnoreCase("portrait")){
            result = portraitExist;
        } else if(orientation.equalsIgnoreCase("landscape")){
            result = landscapeExist;
        }

        return result;
    }

    public static String getTempExtension(){
        return "tmp";
    }

    /**
     * Temporary names differ from final ones only by the "tmp" suffix, so getTempFileName(775,
     * "landscape") gives "775_landscape_.tmp".
     */
    public static String getTempFileName(int contentId, String orientation){
        return getFileName(contentId, orientation, getTempExtension());
    }

    public static String getFileName(int contentId, String orientation, String extension){
        // The underscore before the dot is part of the format, and a null extension is appended as
        // the text "null".
        return contentId + "_" + orientation + "_." + extension;
    }

    @Override
    public String toString() {
        return "AMRichmediaBanner{" +
                "priority=" + priority +
                ", bannerType=" + bannerType +
                ", bannerContentId=" + bannerContentId +
                ", showOnce=" + showOnce +
                ", hyperlink='" + hyperlink + '\'' +
                ", packageName='" + packageName + '\'' +
                ", redirectUrl=" + redirectUrl +
                ", dateRange=" + dateRange +
                ", timeToShow=" + timeToShow +
                ", contentUrl=" + contentUrl +
                ", language='" + language + '\'' +
                ", orientation='" + orientation + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }


}
