/*
 * Lays the episode list out two per row: the adapter counts rows, not episodes, and each bound row
 * fills its two mini item views from the inherited episode list through bindItemView.
 */
package com.pelvevan.masha.ui.episodealternative;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.ui.episode.MiniEpisodeItemView;

import java.util.List;

/**
 * Each row shows two episodes: row r holds positions 2r and 2r + 1, matching
 * MiniEpisodesAlternativeView.SPAN_COUNT.
 */
public class MiniEpisodesAlternativeAdapter extends EpisodesAlternativeAdapter {

    public MiniEpisodesAlternativeAdapter(@NonNull List<Item> episodes, @NonNull Callback callback) {
        super(episodes, callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.episode_two_mini_items, parent, false);
        // An empty anonymous holder is enough, since binding looks the two item views up by id
        // each time.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MiniEpisodeItemView item_1 = (MiniEpisodeItemView) holder.itemView.findViewById(R.id.item_1);
        MiniEpisodeItemView item_2 = (MiniEpisodeItemView) holder.itemView.findViewById(R.id.item_2);

        // Row index to first episode index: row 2 gives episodes 4 and 5.
        int position_1 = position * MiniEpisodesAlternativeView.SPAN_COUNT;
        int position_2 = position_1 + 1;

        bindItemView(item_1, position_1);

        // With an odd count the last row has no second episode; its slot keeps its space.
        if (position_2 < episodes.size()) {
            bindItemView(item_2, position_2);
            // Visibility is set back explicitly because a recycled row may come from a last row
            // where this slot was hidden.
            item_2.setVisibility(View.VISIBLE);
        } else {
            item_2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up, so 5 episodes give 3 rows.
        int span = MiniEpisodesAlternativeView.SPAN_COUNT;
        return (episodes.size() + span - 1) / span;
    }
}
