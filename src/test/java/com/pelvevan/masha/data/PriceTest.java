/*
 * Tests Price: the daily cost derived from the amount in micros and a subscription period name,
 * the currency sign shown for a code, and building a Price from a billing SkuDetails.
 */
package com.pelvevan.masha.data;

import android.content.Context;

import com.pelvevan.masha.R;
import com.pelvevan.masha.purchase.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    private static Price price(long micros, String currency) {
        Price price = new Price();
        price.setPriceAmountMicros(micros);
        price.setPriceCurrencyCode(currency);
        return price;
    }

    /** The daily price divides by the period's days, rounded, ignoring case; unknown periods give 0. */
    @Test
    public void pricePerDay() {
        // 1490000000 micros is 1490; spread over a year, that is just over 4 a day, giving 4.
        // Likewise, 899 over half a year is just under 5 a day and rounds to 5.
        assertEquals(4, price(1490000000L, "RUB").getPricePerDay(AppConstants.SUBSCRIPTION_YEARLY));
        assertEquals(5, price(899000000L, "RUB").getPricePerDay(AppConstants.SUBSCRIPTION_HALF_YEARLY));
        assertEquals(7, price(199000000L, "RUB").getPricePerDay("Monthly"));
        // Period names that match no known period, including null, return 0 rather than throwing.
        assertEquals(0, price(199000000L, "RUB").getPricePerDay("weekly"));
        assertEquals(0, price(199000000L, "RUB").getPricePerDay(null));
    }

    /** RUB shows the app's sign, other codes as they are, no code gives null; a null SKU gives no price. */
    @Test
    public void priceSignAndSku() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.rub), price(1, "RUB").getPriceSign(context));
        assertEquals("USD", price(1, "USD").getPriceSign(context));
        assertNull(price(1, null).getPriceSign(context));
        assertNull(Price.fromSkuDetails(null));
        // The SKU's JSON carries the product id, the micros and the currency, which fromSkuDetails
        // copies across, so its monthly daily price is the same 7 as above.
        Price sku = Price.fromSkuDetails(new SkuDetails("subs",
                "{\"productId\":\"sub_1_month\",\"price_amount_micros\":199000000,\"price_currency_code\":\"RUB\"}"));
        assertEquals("sub_1_month", sku.getGoogleId());
        assertEquals(7, sku.getPricePerDay("monthly"));
    }
}
