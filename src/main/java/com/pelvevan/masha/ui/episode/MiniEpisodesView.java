/*
 * Episode strip with two episodes per item, so 1-based episode n goes to item (n - 1) / 2; for
 * example, episode 4 lands on item 1.
 */
package com.pelvevan.masha.ui.episode;

import android.content.Context;
import android.util.AttributeSet;

public class MiniEpisodesView extends EpisodesView {

    public static final int SPAN_COUNT = 2;

    public MiniEpisodesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void scrollToEpisode(int n) {
        setCurrentItem((n - 1) / SPAN_COUNT, false);
    }
}
