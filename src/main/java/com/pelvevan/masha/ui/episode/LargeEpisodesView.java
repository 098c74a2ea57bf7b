/*
 * Episode strip that holds one episode per item, so scrollToEpisode turns 1-based episode n into
 * item index n - 1.
 */
package com.pelvevan.masha.ui.episode;

import android.content.Context;
import android.util.AttributeSet;

public class LargeEpisodesView extends EpisodesView {
    public LargeEpisodesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void scrollToEpisode(int n) {
        setCurrentItem(n - 1, false);
    }
}
