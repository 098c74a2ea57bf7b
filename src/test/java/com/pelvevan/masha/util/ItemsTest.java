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
        throw new AssertionError(id);
    }

    private List<Item> all() {
        List<Item> all = new ArrayList<>(catalogue.tree);
        all.addAll(catalogue.content);
        return all;
    }

    /** Grouping keeps input order per parent, top-level items under null; filtering keeps one type. */
    @Test
    public void groupAndFilter() {
        Map<Integer, List<Item>> byParent = Items.groupByParent(catalogue.content);
        assertEquals(Arrays.asList(1005, 1006, 1007), ids(byParent.get(112)));
        assertEquals(Arrays.asList(901, 902, 903), ids(byParent.get(null)));
        assertEquals(6, byParent.size());
        assertTrue(Items.groupByParent(Collections.<Item>emptyList()).isEmpty());

        assertEquals(Arrays.asList(101, 102, 103, 900), ids(Items.filterByType(catalogue.tree, Item.Type.SECTION)));
        assertEquals(Arrays.asList(901, 902, 903), ids(Items.filterByType(catalogue.content, Item.Type.SUBSCRIPTION)));
        assertTrue(Items.filterByType(catalogue.tree, Item.Type.REGION).isEmpty());
    }

    /** Lookups by google id and subscription type ignore case and skip items without the field. */
    @Test
    public void lookups() {
        assertEquals(111, (int) Items.getItemById("SEASON111", all()).id);
        assertEquals(3005, (int) Items.getItemById("episode3005", all()).id);
        assertEquals(900, (int) Items.getItemById("masha_all_seasons", all()).id);
        assertNull(Items.getItemById("episode1001", all()));
        assertNull(Items.getItemById("season111", null));

        Item bare = new Item();
        List<Item> subs = new ArrayList<>(Arrays.asList(bare, item(1001)));
        subs.addAll(catalogue.content.subList(catalogue.content.size() - 3, catalogue.content.size()));
        assertEquals(903, (int) Items.getItemBySubscriptionTypeId("Yearly", subs).id);
        assertEquals(902, (int) Items.getItemBySubscriptionTypeId("half_yearly", subs).id);
        assertNull(Items.getItemBySubscriptionTypeId("weekly", subs));
        assertNull(Items.getItemBySubscriptionTypeId("monthly", null));

        assertEquals("episode1003", Items.getGooglePlayId(item(1003)));
        assertEquals("sub_1_month", Items.getGooglePlayId(item(901)));
        assertNull(Items.getGooglePlayId(item(1001)));
        assertNull(Items.getGooglePlayId(item(101)));
        assertNull(Items.getGooglePlayId(null));
        assertEquals("half_yearly", Items.getSubscriptionType(item(902)));
        assertNull(Items.getSubscriptionType(item(1001)));
        assertNull(Items.getSubscriptionType(bare));
    }
}
