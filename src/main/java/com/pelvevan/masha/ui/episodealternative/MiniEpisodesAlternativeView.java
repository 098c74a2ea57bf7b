/*
 * RecyclerView of episodes grouped two per cell, converting between episode indexes and cell
 * positions. Jumps divide the episode index by two, while the position and current-item reads
 * multiply the cell position by two, so they return the first episode of a cell.
 */
package com.pelvevan.masha.ui.episodealternative;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class MiniEpisodesAlternativeView extends EpisodesAlternativeView {

    static final int SPAN_COUNT = 2;

    public MiniEpisodesAlternativeView(Context context) {
        super(context);
    }

    public MiniEpisodesAlternativeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniEpisodesAlternativeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override public void scrollToEpisode(int n) {
        // Example: episodes 4 and 5 both go to cell 2, placed flush with the left edge.
        scrollToPositionWithOffset(n / SPAN_COUNT, 0);
    }

    @Override public void smoothScrollToEpisode(int position, int delta) {
        LayoutManager manager = getLayoutManager();
        if (manager != null && manager instanceof LinearLayoutManager) {
            LinearLayoutManager l = (LinearLayoutManager) manager;
            // Scrolls by the left edge of the first child that is not cut off on the left, so that
            // child ends up flush with the left edge; the offset is 0 if no child qualifies.
            int offset = getLeftViewByLeft(l);
            smoothScrollToPositionWithOffset(position / SPAN_COUNT,offset);
        }
    }

    @Override public int getCurrentItem(int delta) {
        int n = super.getCurrentItem(delta);
        return n * SPAN_COUNT;
    }

    @Override public int getPosition() {
        return super.getPosition() * SPAN_COUNT;
    }


    private int getLeftViewByLeft(LinearLayoutManager l) {
        int left = 0;
        int childCount = l.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View c = l.getChildAt(i);
            int childLeft = l.getDecoratedLeft(c);
            if (childLeft >= 0) {
                left = childLeft;
                break;
            }
        }
        return left;
    }
}
