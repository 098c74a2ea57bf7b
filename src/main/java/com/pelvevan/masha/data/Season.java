/*
 * Pairs a season item with its episode list and caches the numbers of the list's first and last
 * episodes when constructed.
 */
package com.pelvevan.masha.data;

import android.support.annotation.NonNull;

import com.pelvevan.masha.api.response.entity.Item;

import java.util.List;

public class Season {
    private final Item info;
    private final List<Item> episodes;
    private final int firstEpisodeNumber;
    private final int lastEpisodeNumber;

    /**
     * The episode list must not be empty, because `get(0)` throws otherwise. It should already be
     * sorted, since the cached numbers come from its two ends and later changes to the list do not
     * update them.
     */
    public Season(@NonNull Item info, @NonNull List<Item> episodes) {
        this.info = info;
        this.episodes = episodes;
        this.firstEpisodeNumber = episodes.get(0).attributes.number;
        this.lastEpisodeNumber = episodes.get(episodes.size() - 1).attributes.number;
    }

    public Item info() {
        return info;
    }

    public List<Item> episodes() {
        return episodes;
    }

    public int firstEpisodeNumber() {
        return firstEpisodeNumber;
    }

    public int lastEpisodeNumber() {
        return lastEpisodeNumber;
    }

    /**
     * Zero-based position of the first episode; number 14 gives index 13.
     */
    public int firstEpisodeIndex() {
        return firstEpisodeNumber - 1;
    }
}
