/*
 * The base pager adapter for episode lists. It keeps the shared list and the outer callback, pages
 * keyed by their view, and the binding step that subclasses call from instantiateItem.
 * bindItemView fills the view from the episode at a position. It then gives the view an
 * argument-free callback that adds that episode and forwards each action to the adapter's
 * Callback. The outer Callback never has to know which view fired.
 */
package com.pelvevan.masha.ui.episode;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevan.masha.api.response.entity.Item;

import java.util.List;

public abstract class EpisodesAdapter extends PagerAdapter {
    /**
     * Held by reference; subclasses read its size for getCount, so changes to it need
     * notifyDataSetChanged to reach the pager.
     */
    protected final List<Item> episodes;
    private final Callback callback;

    public EpisodesAdapter(@NonNull final List<Item> episodes,
                           @NonNull final Callback callback) {
        super();
        this.episodes = episodes;
        this.callback = callback;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Binds the data first, then the callback, so a view never reports actions for an item it
     * isn't showing.
     */
    protected void bindItemView(@NonNull EpisodeItemView itemView, int position) {
        // Final local so each forwarding method captures the episode for this position, not
        // whatever position is bound later.
        final Item episode = episodes.get(position);
        itemView.bindTo(episode);
        itemView.setCallback(new EpisodeItemView.Callback() {
            @Override
            public void buy() {
                EpisodesAdapter.this.callback.buy(episode);
            }

            @Override
            public void watch() {
                EpisodesAdapter.this.callback.watch(episode);
            }

            @Override
            public void download() {
                EpisodesAdapter.this.callback.download(episode);
            }

            @Override
            public void reload() {
                EpisodesAdapter.this.callback.reload(episode);
            }

            @Override
            public void onTouch() {
                EpisodesAdapter.this.callback.onTouch(episode);
            }
        });
    }

    /**
     * Receives each view action together with the episode it came from.
     */
    public interface Callback {
        void watch(Item episode);
        void reload(Item episode);
        void onTouch(Item episode);
        void buy(Item episode);
        void download(Item episode);
    }
}
