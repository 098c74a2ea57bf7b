/*
 * Plain JUnit tests of the grouping, filtering and lookup helpers in Items, run against the fixed
 * catalogue from ContentTest. The item and all helpers search the tree and content lists together,
 * so a lookup can span both. ids reduces results to id lists so that order can be asserted.
 */
package com.pelvevan.masha.util;

import com.pelvevan.masha.api.response.ItemsListResponse;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.ContentTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ItemsTest {
    /**
     * Built once per test instance; the tests read it and copy from it.
     */
    private final ItemsListResponse.Result catalogue = ContentTest.catalogue();

    private static List<Integer> ids(List<Item> items) {
        List<Integer> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    private Item item(int id) {
        for (Item item : all()) {
            if (item.id == id) {
                return item;
            }
        }
        // Fails the test with the missing id instead of returning null.
        throw new AssertionError(id);
    }

    private List<Item> all() {
        // Tree items come first, so an id present in both lists resolves to the tree copy.
        List<Item> all = new ArrayList<>(catalogue.tree);
        all.addAll(catalogue.content);
        return all;
    }

    /** Grouping keeps input order per parent, top-level items under null; filtering keeps one type. */
    @Test
    public void groupAndFilter() {
        Map<Integer, List<Item>> byParent = Items.groupByParent(catalogue.content);
        // Grouping keeps catalogue order within parent 112.
        assertEquals(Arrays.asList(1005, 1006, 1007), ids(byParent.get(112)));
        assertEquals(Arrays.asList(901, 902, 903), ids(byParent.get(null)));
        // Six keys in all, counting the null key for top-level items.
        assertEquals(6, byParent.size());
        assertTrue(Items.groupByParent(Collections.<Item>emptyList()).isEmpty());

        assertEquals(Arrays.asList(101, 102, 103, 900), ids(Items.filterByType(catalogue.tree, Item.Type.SECTION)));
        assertEquals(Arrays.asList(901, 902, 903), ids(Items.filterByType(catalogue.content, Item.Type.SUBSCRIPTION)));
        // The catalogue tree holds no REGION items, so the filter gives an empty list.
        assertTrue(Items.filterByType(catalogue.tree, Item.Type.REGION).isEmpty());
    }

    /** Lookups by google id and subscription type ignore case and skip items without the field. */
    @Test
    public void lookups() {
        // The upper-case "SEASON111" still finds item 111, so the match ignores case.
        assertEquals(111, (int) Items.getItemByGooglePlayId("SEASON111", all()).id);
        assertEquals(3005, (int) Items.getItemByGooglePlayId("episode3005", all()).id);
        assertEquals(900, (int) Items.getItemByGooglePlayId("masha_all_seasons", all()).id);
        // Item 1001 has no google id, so an id in its own style still returns null.
        assertNull(Items.getItemByGooglePlayId("episode1001", all()));
        // A null list gives null instead of throwing.
        assertNull(Items.getItemByGooglePlayId("season111", null));

        Item bare = new Item();
        // The list mixes an item with no attributes, item 1001 with no subscription type, and the
        // last three content items.
        List<Item> subs = new ArrayList<>(Arrays.asList(bare, item(1001)));
        subs.addAll(catalogue.content.subList(catalogue.content.size() - 3, catalogue.content.size()));
        // "Yearly" with a capital still matches 903, so the type comparison ignores case.
        assertEquals(903, (int) Items.getItemBySubscriptionType("Yearly", subs).id);
        assertEquals(902, (int) Items.getItemBySubscriptionType("half_yearly", subs).id);
        assertNull(Items.getItemBySubscriptionType("weekly", subs));
        assertNull(Items.getItemBySubscriptionType("monthly", null));

        assertEquals("episode1003", Items.getGooglePlayId(item(1003)));
        assertEquals("sub_1_month", Items.getGooglePlayId(item(901)));
        // Episodes without a google id, sections and null all give null.
        assertNull(Items.getGooglePlayId(item(1001)));
        assertNull(Items.getGooglePlayId(item(101)));
        assertNull(Items.getGooglePlayId(null));
        assertEquals("half_yearly", Items.getSubscriptionType(item(902)));
        assertNull(Items.getSubscriptionType(item(1001)));
        assertNull(Items.getSubscriptionType(bare));
    }
}
