/*
 * Tests AppProfile's purchase, subscription and price rules against the catalogue parsed by
 * ContentTest. Purchases are built directly by purchase and added with addPurchasedItem, with no
 * billing flow involved. fresh clears the singleton field and builds a new instance from a new
 * activity. Calling it in the middle of a test therefore checks that what the profile stored
 * survives a reload.
 */
package com.pelvevan.masha.data;

import android.app.Activity;

import com.pelvevan.masha.AppHarness;
import com.pelvevan.masha.api.response.entity.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppProfileTest {
    private Content content;
    private AppProfile profile;

    @Before
    public void setUp() {
        content = Content.from(ContentTest.catalogue());
        profile = fresh();
    }

    private static AppProfile fresh() {
        // Clearing the static field first makes getInstance build a new profile rather than return
        // the earlier one.
        AppHarness.resetStatic(AppProfile.class, "instance");
        return AppProfile.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * The key is derived from the id, so key assertions show which purchase supplied it. Tests
     * pass 0 as the end time for items that are not subscriptions.
     */
    private static PurchasedItem purchase(int id, Item.Type type, long timeEnd) {
        PurchasedItem item = new PurchasedItem();
        item.setInternalProductId(id);
        item.setType(type);
        item.setKey("key" + id);
        item.setTimeEndMc(timeEnd);
        return item;
    }

    private boolean available(int id) {
        return profile.isEpisodeAvailable(content.getItemById(id));
    }

    private Season season(Series.Id series, int index) {
        return content.getSeries(series).seasons().get(index);
    }

    /** Free episodes are open; a bought episode or season opens only itself and its episodes. */
    @Test
    public void episodeAndSeasonPurchases() {
        assertTrue(available(1001));
        // A bare Item with no fields set is asserted to be available.
        assertTrue(profile.isEpisodeAvailable(new Item()));
        assertFalse(available(1003));
        assertFalse(profile.isSeasonPurchased(season(Series.Id.MASHA, 1)));
        assertFalse(profile.isSeasonPurchased(null));
        assertEquals("DEFAULT_PURCHASE_KEY", profile.getEpisodePurchaseKey(content.getItemById(1003)));

        profile.addPurchasedItem(purchase(1003, Item.Type.MOVIE, 0));
        // Season 112 is index 1 of Masha's seasons. Buying it opens its episodes 1006 and 1007,
        // but not 1004 outside it, and not 2002 from another series.
        profile.addPurchasedItem(purchase(112, Item.Type.SEASON, 0));

        assertTrue(available(1003));
        assertFalse(available(1004));
        assertTrue(available(1006));
        assertTrue(available(1007));
        assertFalse(available(2002));
        assertFalse(profile.isSeasonPurchased(season(Series.Id.MASHA, 0)));
        assertTrue(profile.isSeasonPurchased(season(Series.Id.MASHA, 1)));
        assertEquals("key1003", profile.getEpisodePurchaseKey(content.getItemById(1003)));
        assertEquals("key112", profile.getEpisodePurchaseKey(content.getItemById(1007)));
        assertEquals("DEFAULT_PURCHASE_KEY", profile.getEpisodePurchaseKey(content.getItemById(1004)));
        assertFalse(profile.hasAllContent());
        assertNull(profile.getActiveSubscription());
    }

    /** The all-seasons section opens every season of every series. */
    @Test
    public void sectionOpensAllSeasons() {
        profile.addPurchasedItem(purchase(900, Item.Type.SECTION, 0));

        assertTrue(profile.hasAllSeasons());
        assertTrue(available(2004));
        assertTrue(available(3005));
        assertTrue(profile.isSeasonPurchased(season(Series.Id.HORRORS, 1)));
        assertTrue(profile.isEpisodePurchased(content.getItemById(1001)));
    }

    /** A subscription opens everything only while it runs; its end can move, it can be removed, and all persists. */
    @Test
    public void subscriptionLifecycle() {
        long now = System.currentTimeMillis();
        profile.addPurchasedItem(purchase(1003, Item.Type.MOVIE, 0));
        // The end time is a second in the past, so the subscription is expired from the start.
        // Even so, its key is what getEpisodePurchaseKey returns for 1003, ahead of the movie's
        // own key1003.
        profile.addPurchasedItem(purchase(901, Item.Type.SUBSCRIPTION, now - 1000));

        assertFalse(profile.hasActiveSubscription());
        assertFalse(available(3002));
        assertEquals("key901", profile.getEpisodePurchaseKey(content.getItemById(1003)));

        // Moving the end a minute ahead makes the same subscription active, which opens episodes
        // and seasons of every series.
        profile.changeTimeEndMcSubscription(now + 60000);
        assertTrue(available(3002));
        assertTrue(profile.isSeasonPurchased(season(Series.Id.TALES, 0)));

        // A reloaded profile still has the moved end time, so the change was stored.
        profile = fresh();
        assertTrue(profile.hasActiveSubscription());
        assertTrue(available(2003));
        assertEquals(now + 60000, profile.getActiveSubscription().getTimeEndMc());

        // Removing the subscription drops its access but keeps the separate movie purchase of
        // 1003, and this still holds after a reload.
        profile.removeActiveSubscription();
        assertNull(profile.getActiveSubscription());
        assertFalse(available(2003));
        assertTrue(available(1003));

        profile = fresh();
        assertNull(profile.getActiveSubscription());
        assertTrue(available(1003));
        assertFalse(available(1004));
    }

    /** Prices are found by google id ignoring case, and survive a new instance. */
    @Test
    public void pricesByGoogleId() {
        Price season = new Price();
        season.setGoogleId("season111");
        Price sub = new Price();
        sub.setGoogleId("SUB_1_MONTH");
        // 199000000 micros is 199 currency units; the amount is checked again after the reload to
        // show that it was stored.
        sub.setPriceAmountMicros(199000000);
        assertNull(profile.getPrice("season111"));
        profile.setPrices(Arrays.asList(season, sub));

        assertSame(season, profile.getPrice("Season111"));
        assertSame(sub, profile.getPrice("sub_1_month"));
        assertNull(profile.getPrice("sub_6_month"));
        assertNull(profile.getPrice(null));

        profile = fresh();
        assertEquals(199000000, profile.getPrice("sub_1_month").getPriceAmountMicros());
        assertEquals("season111", profile.getPrice("SEASON111").getGoogleId());
    }
}
