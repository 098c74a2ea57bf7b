/*
 * One advertised app entry; the JSON key app_id maps onto the id field.
 */
package com.pelvevan.masha.api.response.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AdApp {
    public String image;
    public String description;
    public String title;
    public String url;
    @JsonProperty("app_id")
    public String id;
}
