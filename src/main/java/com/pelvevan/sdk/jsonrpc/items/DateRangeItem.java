package com.pelvevan.sdk.jsonrpc.items;

/**
 * The period a banner may be shown in, as ISO 8601 strings. Gson fills it from the "dateRange"
 * object.
 */
public class DateRangeItem {

    /**
     * Gson sets these by reflection, and nothing here parses them into dates.
     */
    private String start;
    private String end;

    @Override
    public String toString() {
        return "DateRangeItem{" +
                "start='" + start + '\'' +
                ", end='" + end + '\'' +
                '}';
    }
}
