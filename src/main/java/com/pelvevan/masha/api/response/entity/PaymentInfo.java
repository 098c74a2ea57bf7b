/*
 * Pricing data for an item: a free flag and an optional store entry with id, price and currency.
 */
package com.pelvevan.masha.api.response.entity;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
    public Boolean free;
    public GooglePlay googleplay;

    /**
     * Package-private; yields null when googleplay is absent.
     */
    String getGoogleId() {
        String googleId = null;
        if (googleplay != null) {
            googleId = googleplay.id;
        }
        return googleId;
    }

    public static class GooglePlay implements Serializable {
        public String id;
        public Float price;
        public String currency;
    }
}
