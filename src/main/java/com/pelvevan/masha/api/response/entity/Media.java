/*
 * Movie and trailer metadata: version, duration and protocols; the nested Item is distinct from
 * the catalogue Item.
 */
package com.pelvevan.masha.api.response.entity;

import java.io.Serializable;

public class Media implements Serializable {
    public Item movie;
    public Item trailer;

    public static class Item implements Serializable {
        public Integer version;
        public Integer duration;
        public Protocols protocols;
    }

}
