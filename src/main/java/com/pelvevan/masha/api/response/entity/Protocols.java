/*
 * Delivery options: an hls flag and, for http, a size held in a boxed Long.
 */
package com.pelvevan.masha.api.response.entity;

import java.io.Serializable;

public class Protocols implements Serializable {
    public Boolean hls;
    public Http http;

    public static class Http implements Serializable {
        public Long size;
    }
}
