/*
 * An abstract MultiViewPager base for showing episodes, which adds one required operation:
 * scrolling to an episode by its position.
 */
package com.pelvevan.masha.ui.episode;

import android.content.Context;
import android.util.AttributeSet;

import com.pixplicity.multiviewpager.MultiViewPager;

public abstract class EpisodesView extends MultiViewPager {
    public EpisodesView(final Context context,
                        final AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void scrollToEpisode(int position);
}
