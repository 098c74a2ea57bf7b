/*
 * Tests Content.from, which turns the catalogue reply's tree and content lists into the Masha,
 * Tales and Horrors series with sorted seasons and episodes. It also tests Content's lookup
 * methods. catalogue parses the file named by ContentServer.CATALOGUE, and each test either uses
 * the result whole or edits its lists first to build an edge case. ids and seasonIds flatten
 * results into id lists for compact assertions.
 */
package com.pelvevan.masha.data;

import android.app.Activity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvevan.masha.AppHarness;
import com.pelvevan.masha.api.response.ItemsListResponse;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.util.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /** The catalogue reply parsed with the app's ObjectMapper settings. */
    public static ItemsListResponse.Result catalogue() {
        // A read or parse failure becomes an AssertionError, which fails the test without needing
        // throws clauses on callers.
        try {
            return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .readValue(new File(ContentServer.CATALOGUE), ItemsListResponse.Result.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static List<Integer> ids(List<Item> items) {
        List<Integer> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    static List<Integer> seasonIds(Series series) {
        List<Integer> ids = new ArrayList<>();
        for (Season season : series.seasons()) {
            ids.add(season.info().id);
        }
        return ids;
    }

    /** The reply, shuffled, groups into three series with seasons sorted by sort and episodes by number; a season without episodes is left out. */
    @Test
    public void fromGroupsSeriesAndSorts() {
        ItemsListResponse.Result result = catalogue();
        // Both lists are reversed first, so a pass shows that from sorts by itself instead of
        // relying on the order of the reply.
        Collections.reverse(result.tree);
        Collections.reverse(result.content);
        Content content = Content.from(result);

        assertEquals(101, (int) content.masha().info().id);
        assertEquals(Arrays.asList(111, 112), seasonIds(content.masha()));
        assertEquals(Arrays.asList(1001, 1002, 1003, 1004, 1005, 1006, 1007), ids(content.masha().episodes()));
        // Season 111 holds four episodes, so season 112's numbering carries on from 5 to 7.
        assertEquals(5, content.masha().seasons().get(1).firstEpisodeNumber());
        assertEquals(7, content.masha().seasons().get(1).lastEpisodeNumber());
        assertEquals(Arrays.asList(121), seasonIds(content.tales()));
        assertEquals(Arrays.asList(2001, 2002, 2003, 2004), ids(content.tales().episodes()));
        assertEquals(Arrays.asList(131, 132), seasonIds(content.horrors()));
        assertEquals(Arrays.asList(3001, 3002, 3003, 3004, 3005), ids(content.horrors().episodes()));
        // These flat lists are expected in descending id order after the reversal, unlike the
        // series views above, which are sorted.
        assertEquals(Arrays.asList(903, 902, 901), ids(content.subscriptions()));
        assertEquals(Arrays.asList(900, 103, 102, 101), ids(content.sections()));
        assertEquals(Arrays.asList(132, 131, 121, 112, 111), ids(content.seasons()));
        assertEquals(Series.Id.TALES, content.getSeries(Series.Id.TALES).getId());
        assertEquals(Series.Id.HORRORS, content.getSeries(Series.Id.HORRORS).getId());

        ItemsListResponse.Result emptySeason = catalogue();
        // Integer.valueOf(132).equals returns false for a null parentId, so top-level items are
        // kept without a null check. Removing both episodes of season 132 leaves that season
        // empty, and it must then be dropped from Horrors.
        emptySeason.content.removeIf(item -> Integer.valueOf(132).equals(item.parentId));
        assertEquals(Arrays.asList(131), seasonIds(Content.from(emptySeason).horrors()));
    }

    /** Lookups by id: series of an episode, any item by id, and the children count of a parent. */
    @Test
    public void lookups() {
        Content content = Content.from(catalogue());

        assertEquals(Series.Id.MASHA, content.getSeries(1006));
        assertEquals(Series.Id.TALES, content.getSeries(2003));
        assertEquals(Series.Id.HORRORS, content.getSeries(3005));
        // 111 is a season id, not an episode, so no series is found for it.
        assertNull(content.getSeries(111));
        assertEquals(Item.Type.SECTION, content.getItemById(900).type);
        assertEquals(Item.Type.SUBSCRIPTION, content.getItemById(902).type);
        assertEquals(Item.Type.SEASON, content.getItemById(132).type);
        assertEquals("Paper Boats", content.getItemById(1005).title);
        assertNull(content.getItemById(4242));
        assertEquals(4, content.getSeasonEpisodeCount(111));
        assertEquals(3, content.getSeasonEpisodeCount(112));
        assertEquals(2, content.getSeasonEpisodeCount(132));
        // The child count works for any parent: series 101 has two seasons, and episode 1001 has
        // no children, giving 0.
        assertEquals(2, content.getSeasonEpisodeCount(101));
        assertEquals(0, content.getSeasonEpisodeCount(1001));
    }

    /** A second item of one series type adds its seasons, unsorted, to the first; series without seasons stay null. */
    @Test
    public void fromMergesSameSeriesType() {
        ItemsListResponse.Result result = catalogue();
        // Keeps the top-level items and season 111, and drops every other season.
        result.tree.removeIf(item -> item.parentId != null && item.id != 111);
        // The null check must come first, because comparing a null parentId with 111 would unbox
        // it and throw. Only season 111's episodes remain.
        result.content.removeIf(item -> item.parentId == null || item.parentId != 111);
        Item extra = new Item();
        // Adds a season 119 under item 900 with a single episode numbered 9; the assertions below
        // expect it to join Masha after 111.
        extra.id = 119;
        extra.parentId = 900;
        extra.type = Item.Type.SEASON;
        extra.attributes = new Item.Attributes();
        extra.attributes.sort = 0;
        result.tree.add(extra);
        Item episode = new Item();
        episode.id = 1901;
        episode.parentId = 119;
        episode.type = Item.Type.MOVIE;
        episode.attributes = new Item.Attributes();
        episode.attributes.number = 9;
        result.content.add(episode);

        Content content = Content.from(result);

        assertEquals(101, (int) content.masha().info().id);
        assertEquals(Arrays.asList(111, 119), seasonIds(content.masha()));
        // With their seasons gone, Tales and Horrors have no series object, and the Tales episode
        // id 2001 finds no series.
        assertNull(content.tales());
        assertNull(content.getSeries(Series.Id.HORRORS));
        assertEquals(Series.Id.MASHA, content.getSeries(1901));
        assertNull(content.getSeries(2001));
    }

    /** Downloaded items are found by the episode's file in any present series. */
    @Test
    public void hasDownloadedItems() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The profile singleton is reset and rebuilt with this activity before Content is made.
        AppHarness.resetStatic(AppProfile.class, "instance");
        AppProfile.getInstance(activity);
        Content content = Content.from(catalogue());

        assertFalse(content.hasDownloadedItems());
        // createNewFile returns true only when the file did not exist before, so this also
        // confirms the starting state. An empty file at the episode's path is enough to count as
        // downloaded.
        assertTrue(Files.episodeFile(activity, 3004).createNewFile());
        assertTrue(content.hasDownloadedItems());
    }
}
