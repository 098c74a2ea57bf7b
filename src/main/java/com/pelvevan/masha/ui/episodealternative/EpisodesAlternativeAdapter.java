/*
 * Base RecyclerView adapter for episode lists; it holds the shared episode list and an outer
 * callback. Subclasses create the views and call bindItemView. That method binds the episode at a
 * position and gives the view a callback that turns each of its argument-free actions into a call
 * on the outer callback carrying that episode.
 */
package com.pelvevan.masha.ui.episodealternative;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.ui.episode.EpisodeItemView;

import java.util.List;

public abstract class EpisodesAlternativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    protected final List<Item> episodes;
    private final Callback callback;

    public EpisodesAlternativeAdapter(@NonNull List<Item> episodes, @NonNull Callback callback) {
        this.callback = callback;
        this.episodes = episodes;
    }


    protected void bindItemView(@NonNull EpisodeItemView itemView, int position) {
        final Item episode = episodes.get(position);

        itemView.bindTo(episode);
        // A new callback is made on every bind, so a recycled view reports the episode it now
        // shows, not the one it showed before.
        itemView.setCallback(new EpisodeItemView.Callback() {
            @Override public void buy() {
                callback.buy(episode);
            }

            @Override public void watch() {
                callback.watch(episode);
            }

            @Override public void download() {
                callback.download(episode);
            }

            @Override public void reload() {
                callback.reload(episode);
            }

            @Override
            public void onTouch() {
                callback.onTouch(episode);
            }
        });

    }

    public interface Callback {
        void buy(Item episode);

        void watch(Item episode);

        void download(Item episode);

        void reload(Item episode);

        void onTouch(Item episode);
    }
}
