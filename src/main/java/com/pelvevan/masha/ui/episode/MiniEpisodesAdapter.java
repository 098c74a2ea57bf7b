/*
 * Groups episodes two per page. Page p inflates a paired layout and fills its two tiles with
 * episodes 2p and 2p + 1 through the inherited bindItemView, which links each tile's actions to
 * the episode it shows.
 */
package com.pelvevan.masha.ui.episode;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;

import java.util.List;

public class MiniEpisodesAdapter extends EpisodesAdapter {

    public MiniEpisodesAdapter(@NonNull List<Item> episodes, @NonNull Callback callback) {
        super(episodes, callback);
    }

    @Override public Object instantiateItem(ViewGroup collection, int position) {
        View view = LayoutInflater.from(collection.getContext())
                .inflate(R.layout.episode_two_mini_items, collection, false);
        MiniEpisodeItemView item_1 = (MiniEpisodeItemView) view.findViewById(R.id.item_1);
        MiniEpisodeItemView item_2 = (MiniEpisodeItemView) view.findViewById(R.id.item_2);

        // Example: page 3 covers episodes 6 and 7.
        int position_1 = position * 2;
        int position_2 = position_1 + 1;

        bindItemView(item_1, position_1);

        // With an odd number of episodes, the last page has a single episode; the second tile is
        // made INVISIBLE rather than GONE, so it still takes up its space and the first tile stays
        // where it is.
        if (position_2 < episodes.size()) {
            bindItemView(item_2, position_2);
            item_2.setVisibility(View.VISIBLE);
        } else {
            item_2.setVisibility(View.INVISIBLE);
        }

        collection.addView(view);
        return view;
    }

    @Override public int getCount() {
        // Rounds up: 5 episodes give (5 + 1) / 2 = 3 pages, 4 give 2, and 0 give 0.
        return (episodes.size() + 1) / 2;
    }
}
