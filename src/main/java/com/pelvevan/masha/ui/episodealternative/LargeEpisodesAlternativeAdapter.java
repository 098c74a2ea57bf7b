/*
 * Shows each episode as one large item view. Each holder wraps an inflated LargeEpisodeItemView,
 * and binding goes through the inherited bindItemView, so the view's actions reach the outer
 * callback with the right episode.
 */
package com.pelvevan.masha.ui.episodealternative;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.ui.episode.LargeEpisodeItemView;

import java.util.List;

public class LargeEpisodesAlternativeAdapter extends EpisodesAlternativeAdapter {


    public LargeEpisodesAlternativeAdapter(@NonNull List<Item> episodes, @NonNull Callback callback) {
        super(episodes, callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the layout's root to be a LargeEpisodeItemView; any other root fails
        // here with ClassCastException.
        LargeEpisodeItemView largeView = (LargeEpisodeItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.episode_large_item, parent, false);
        return new RecyclerView.ViewHolder(largeView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LargeEpisodeItemView largeView = (LargeEpisodeItemView) holder.itemView;
        bindItemView(largeView, position);
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }


}
