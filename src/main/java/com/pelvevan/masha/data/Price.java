/*
 * Holds a store product's title, id, type and price, the price kept as micros, that is millionths
 * of a currency unit, and derives display values from it. `fromSkuDetails` copies these fields out
 * of `SkuDetails`. The price methods all convert through `getPriceValue` before dividing or
 * formatting.
 */
package com.pelvevan.masha.data;

import android.content.Context;

import com.pelvevan.masha.R;
import com.pelvevan.masha.purchase.SkuDetails;

import java.io.Serializable;
import java.util.Locale;

public class Price implements Serializable {

    /**
     * Micros per whole currency unit.
     */
    private static final int MICRO_UNITS = 1000000;

    private String type;
    private String title;
    private String googleId;
    private long priceAmountMicros;
    private String priceCurrencyCode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    /**
     * Returns the rounded price per day in whole currency units; e.g. 1,990,000,000 micros yearly
     * is 1990 / 365 = 5.45, rounded to 5. Unknown subType returns 0.
     */
    public long getPricePerDay(String subType) {
        long pricePerDay = 0;
        double priceAmount = getPriceValue();
        
        if ("yearly".equalsIgnoreCase(subType)) {
            pricePerDay = Math.round(priceAmount / 365d);
        } else if ("half_yearly".equalsIgnoreCase(subType)) {
            // A half year is taken as 183 days; 990,000,000 micros gives 990 / 183 = 5.41, rounded
            // to 5.
            pricePerDay = Math.round(priceAmount / 183d);
        } else if ("monthly".equalsIgnoreCase(subType)) {
            // A month is taken as 30 days.
            pricePerDay = Math.round(priceAmount / 30d);
        }

        return pricePerDay;
    }

    /**
     * Converts micros to whole units as a double; 1,990,000 micros gives 1.99.
     */
    private double getPriceValue() {
        return priceAmountMicros / (double) MICRO_UNITS;
    }

    /**
     * Returns null when the currency code is unset. "RUB" is replaced by the localized
     * `R.string.rub` text, and any other code is returned as is.
     */
    public String getPriceSign(Context context) {
        String currency = null;
        if (priceCurrencyCode == null) {
            return null;
        } else if ("RUB".equals(priceCurrencyCode)) {
            currency = context.getString(R.string.rub);
        } else {
            currency = priceCurrencyCode;
        }
        return currency;
    }

    /**
     * Formats the value to two decimals using the default locale's separator, then adds a space
     * and the currency sign. For example, 1,990,000 micros in RUB becomes "1.99 " or "1,99 "
     * followed by the rub string. A null sign is appended as the text "null".
     */
    public String getPriceString(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.getDefault(), "%.2f", getPriceValue()))
          .append(" ").append(getPriceSign(context));
        return sb.toString();
    }

    /**
     * A null input gives a null `Price`; the store SKU is stored as `googleId`.
     */
    public static Price fromSkuDetails(SkuDetails skuDetails) {
        if (skuDetails == null) {
            return null;
        }

        Price price = new Price();
        price.setType(skuDetails.getType());
        price.setTitle(skuDetails.getTitle());
        price.setGoogleId(skuDetails.getSku());
        price.setPriceAmountMicros(skuDetails.getPriceAmountMicros());
        price.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
        return price;
    }
}
