/*
 * Turns a list response into a browsable catalogue of up to three series plus flat lists of
 * subscriptions, sections and seasons, and answers lookups over them. `from` filters items by
 * type, groups MOVIE items under their season and seasons under their series, and sorts both
 * levels. It then hands each built series to `Builder` according to the parent item's section
 * type. Series fields stay null when no matching tree item had any seasons, so every query method
 * checks them before use. The download check consults the shared `AppProfile` singleton.
 */
package com.pelvevan.masha.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelvevan.masha.api.response.ItemsListResponse;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.util.Items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Content {
    /**
     * Orders episodes by ascending `attributes.number`; for numbers 3 and 1 the result is 3 - 1 =
     * 2, so episode 1 sorts first.
     */
    private static Comparator<Item> episodesComparator = (episode1, episode2) -> episode1.attributes.number - episode2.attributes.number;
    /**
     * Orders seasons by ascending `attributes.sort` of their info item.
     */
    private static Comparator<Season> seasonsComparator = (season1, season2) -> season1.info().attributes.sort - season2.info().attributes.sort;

    /**
     * Each series is null unless `from` found a tree item of that section type with at least one
     * SEASON child.
     */
    private final Series masha;
    private final Series tales;
    private final Series horrors;
    private final List<Item> subscriptions;
    private final List<Item> sections;
    private final List<Item> seasons;

    /**
     * Private, so instances come from `Builder.build`; any argument may be null.
     */
    private Content(@Nullable Series masha, @Nullable Series tales, @Nullable Series horrors,
            @Nullable List<Item> subscriptions, @Nullable List<Item> sections, @Nullable List<Item> seasons) {
        this.masha = masha;
        this.tales = tales;
        this.horrors = horrors;
        this.subscriptions = subscriptions;
        this.sections = sections;
        this.seasons = seasons;
    }

    public Series masha() {
        return masha;
    }

    public Series tales() {
        return tales;
    }

    public Series horrors() {
        return horrors;
    }

    public List<Item> subscriptions() {
        return subscriptions;
    }

    public List<Item> sections() {
        return sections;
    }

    public List<Item> seasons() {
        return seasons;
    }

    /**
     * Collects the non-null series and returns true at the first episode that `AppProfile` reports
     * as downloaded; returns false when all three series are null.
     */
    public boolean hasDownloadedItems() {
        List<Series> series = new ArrayList<>();

        if (masha != null) {
            series.add(masha);
        }
        if (tales != null) {
            series.add(tales);
        }
        if (horrors != null) {
            series.add(horrors);
        }

        for (Series s : series) {
            if (hasDownloadedEpisode(s.episodes())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null episode list counts as having nothing downloaded.
     */
    private boolean hasDownloadedEpisode(List<Item> episodes) {
        if (episodes != null) {
            AppProfile profile = AppProfile.getInstance();

            for (Item episode : episodes) {
                if (profile.isEpisodeDownloaded(episode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    public static Content from(@NonNull ItemsListResponse.Result result) {
        final Builder builder = new Builder();

        // Create lists of each item type (except series)
        builder.subscriptions(Items.filterByType(result.content, Item.Type.SUBSCRIPTION));
        builder.sections(Items.filterByType(result.tree, Item.Type.SECTION));
        builder.seasons(Items.filterByType(result.tree, Item.Type.SEASON));

        // Group episodes by season and seasons by series
        Map<Integer, List<Item>> episodesBySeason = Items.groupByParent(Items.filterByType(result.content, Item.Type.MOVIE));
        Map<Integer, List<Item>> seasonsBySeries = Items.groupByParent(Items.filterByType(result.tree, Item.Type.SEASON));

        // Look for series items in tree
        for (Item item : result.tree) {
            // Only tree items that parent at least one SEASON are treated as series; all other
            // tree items are skipped here.
            if (seasonsBySeries.containsKey(item.id)) {
                List<Season> seasons = new ArrayList<>();

                // Get all seasons from current series and put them in new list
                List<Item> seasonItems = seasonsBySeries.get(item.id);
                for (Item seasonItem : seasonItems) {

                    // Sort episodes in each season
                    List<Item> episodes = episodesBySeason.get(seasonItem.id);
                    // A season with no MOVIE children has no entry in episodesBySeason and is left
                    // out; the sort and Season constructor need a non-empty list.
                    if (episodes == null) {
                        continue;
                    }
                    // Sorts in place the same list object the season keeps, so `Season` reads its
                    // first and last episode numbers from the lowest and highest entries.
                    Collections.sort(episodes, episodesComparator);

                    seasons.add(new Season(seasonItem, episodes));
                }

                // Sorted before the series is built; a series whose seasons all lacked episodes
                // still gets built, with an empty season list.
                Collections.sort(seasons, seasonsComparator);

                // Check series type and add new series to content
                switch (item.attributes.sectionType) {
                    case MASHA:
                        // If a second MASHA series item appears, the builder appends its seasons
                        // to the first one instead of replacing it.
                        builder.masha(new Series(Series.Id.MASHA, item, seasons));
                        break;

                    case TALES:
                        builder.tales(new Series(Series.Id.TALES, item, seasons));
                        break;

                    case HORRORS:
                        builder.horrors(new Series(Series.Id.HORRORS, item, seasons));
                        break;

                    default:
                        break;
                }
            }
        }

        return builder.build();
    }

    @Nullable
    public Series getSeries(Series.Id seriesId) {
        Series series = null;

        switch (seriesId) {
            case MASHA:
                series = masha;
                break;

            case TALES:
                series = tales;
                break;

            case HORRORS:
                series = horrors;
                break;

            default:
                break;
        }

        return series;
    }

    @Nullable
    public Series.Id getSeries(int episodeId) {
        if (masha != null) {
            for (Item item : masha.episodes()) {
                if ((item.id != null) && (item.id == episodeId)) {
                    return Series.Id.MASHA;
                }
            }
        }

        if (tales != null) {
            for (Item item : tales.episodes()) {
                if ((item.id != null) && (item.id == episodeId)) {
                    return Series.Id.TALES;
                }
            }
        }

        if (horrors != null) {
            for (Item item : horrors.episodes()) {
                if ((item.id != null) && (item.id == episodeId)) {
                    return Series.Id.HORRORS;
                }
            }
        }

        return null;
    }

    /**
     * Builds a new list on each call, in this order: seasons, subscriptions, then episodes of
     * masha, horrors and tales, then sections. Series items themselves are not included, and
     * episodes appear only if their season belongs to a built series.
     */
    public List<Item> getAllItems() {
        List<Item> items = new ArrayList<>();
        if (seasons != null) {
            items.addAll(seasons);
        }
        if (subscriptions != null) {
            items.addAll(subscriptions);
        }
        if (masha != null) {
            items.addAll(masha.episodes());
        }
        if (horrors != null) {
            items.addAll(horrors.episodes());
        }
        if (tales != null) {
            items.addAll(tales.episodes());
        }
        if (sections != null) {
            items.addAll(sections);
        }
        return items;
    }

    /**
     * Scans `getAllItems` in its order and returns the first item with a matching non-null id, or
     * null when none matches.
     */
    public Item getItemById(int id) {
        List<Item> items = getAllItems();
        for (Item item : items) {
            if ((item.id != null) && (item.id == id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Counts every item in `getAllItems` whose `parentId` equals `id`, not only episodes. Given a
     * season id, it counts that season's episodes; given a series id, it counts its SEASON items
     * from the seasons list.
     */
    public int getSeasonEpisodeCount(int id) {
        int count = 0;
        List<Item> items = getAllItems();
        for (Item item : items) {
            if ((item.parentId != null) && (item.parentId == id)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The series setters keep the first series of each kind and merge later ones into it by
     * appending their seasons to its mutable list. The merged seasons are not re-sorted, and the
     * first series' id and info are kept.
     */
    public static class Builder {
        private Series masha;
        private Series tales;
        private Series horrors;
        private List<Item> subscriptions;
        private List<Item> sections;
        private List<Item> seasons;

        public void masha(@NonNull Series series) {
            if (masha == null) {
                masha = series;
            } else {
                masha.seasons().addAll(series.seasons());
            }
        }

        public void tales(@NonNull Series series) {
            if (tales == null) {
                tales = series;
            } else {
                tales.seasons().addAll(series.seasons());
            }
        }

        public void horrors(@NonNull Series series) {
            if (horrors == null) {
                horrors = series;
            } else {
                horrors.seasons().addAll(series.seasons());
            }
        }

        public void seasons(@NonNull List<Item> seasons) {
            this.seasons = seasons;
        }

        public void subscriptions(@NonNull List<Item> subscriptions) {
            this.subscriptions = subscriptions;
        }

        public void sections(@NonNull List<Item> sections) {
            this.sections = sections;
        }

        /**
         * Any field never set is passed on as null.
         */
        @NonNull
        public Content build() {
            return new Content(masha, tales, horrors, subscriptions, sections, seasons);
        }
    }
}
