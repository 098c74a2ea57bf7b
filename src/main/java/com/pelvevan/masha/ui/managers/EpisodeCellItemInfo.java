/*
 * Pairs an episode with a mutable selected flag, which the one-argument constructor leaves false.
 * The cell views and fragments read and write this flag, so selection survives rebinding.
 */
package com.pelvevan.masha.ui.managers;

import com.pelvevan.masha.api.response.entity.Item;

public class EpisodeCellItemInfo {

    public EpisodeCellItemInfo(Item episode) {
        this.episode = episode;
    }

    public EpisodeCellItemInfo(Item episode, boolean selected) {
        this.episode = episode;
        this.selected = selected;
    }

    private Item episode;

    public Item getEpisode() {
        return episode;
    }

    public void setEpisode(Item episode) {
        this.episode = episode;
    }

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


}
