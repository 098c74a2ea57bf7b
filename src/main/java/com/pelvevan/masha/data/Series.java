/*
 * Groups a series item with its ordered seasons under one of three fixed ids. The seasons list is
 * held by reference, so `Content.Builder` can append to it when merging.
 */
package com.pelvevan.masha.data;

import android.support.annotation.NonNull;

import com.pelvevan.masha.api.response.entity.Item;

import java.util.LinkedList;
import java.util.List;

public class Series {
    private final Id id;
    private final Item info;
    private final List<Season> seasons;

    public Series(@NonNull Id id, @NonNull Item info, @NonNull List<Season> seasons) {
        this.id = id;
        this.info = info;
        this.seasons = seasons;
    }

    @NonNull
    public Id getId() {
        return id;
    }

    @NonNull
    public Item info() {
        return info;
    }

    @NonNull
    public List<Season> seasons() {
        return seasons;
    }

    /**
     * Flattens the seasons' episodes, in season order, into a new list on each call. Changing that
     * list leaves the seasons untouched.
     */
    @NonNull
    public List<Item> episodes() {
        List<Item> episodes = new LinkedList<>();
        for (Season season : seasons) {
            episodes.addAll(season.episodes());
        }
        return episodes;
    }

    /**
     * `toString` yields the lowercase value, e.g. `TALES` prints as "tales".
     */
    public enum Id {
        MASHA("masha"),
        TALES("tales"),
        HORRORS("horrors");

        private final String value;

        Id(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
