/*
 * The concrete episode adapter that inflates the large card layout for each page, binds it through
 * the base class and adds it to the pager. Each page's count matches the shared episode list.
 */
package com.pelvevan.masha.ui.episode;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;

import java.util.List;

public class LargeEpisodesAdapter extends EpisodesAdapter {

    public LargeEpisodesAdapter(@NonNull List<Item> episodes,
                                @NonNull EpisodesAdapter.Callback callback) {
        super(episodes, callback);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // The inflated root must implement EpisodeItemView, or this cast fails. Attaching is
        // deferred (false) so binding happens before the view joins the pager.
        final EpisodeItemView itemView = (EpisodeItemView) LayoutInflater.from(collection.getContext())
                .inflate(R.layout.episode_large_item, collection, false);
        bindItemView(itemView, position);
        collection.addView((View) itemView);
        // Returns the view itself, which the base class's isViewFromObject compares by identity.
        return itemView;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }
}
