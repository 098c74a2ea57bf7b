/*
 * RecyclerView base for episode lists that remembers the item it last scrolled to. Subclasses
 * build their episode jumps on the package helpers here, which scroll the layout manager and
 * record the target in position. getCurrentItem reports that record or, during a drag, the first
 * or last fully visible item. Flings run at half their horizontal speed.
 */
package com.pelvevan.masha.ui.episodealternative;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public abstract class EpisodesAlternativeView extends RecyclerView {
    private int position;

    public abstract void scrollToEpisode(int n);
    public abstract void smoothScrollToEpisode(int position, int delta);

    public EpisodesAlternativeView(Context context) {
        super(context);
    }

    public EpisodesAlternativeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodesAlternativeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getPosition() {
        return position;
    }

    private void setPosition(int position) {
        this.position = position;
    }

    /**
     * delta gives the drag direction: 0 returns the stored position, a negative value the first
     * fully visible item, and a positive value the last; that lookup gives -1 when no item is
     * fully visible. Without a LinearLayoutManager, the stored position is returned.
     */
    public int getCurrentItem(int delta) {
        if (delta == 0) {
            return position;
        } else {
            LayoutManager manager = getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager l = (LinearLayoutManager) manager;
                return delta < 0 ? l.findFirstCompletelyVisibleItemPosition()
                    : l.findLastCompletelyVisibleItemPosition();
            }
        }
        return position;
    }

    int getCellWidth(LayoutManager manager) {
        // Width of the first attached child, decorations included, which callers use as the cell
        // width; -1 when nothing is laid out.
        int w = -1;
        if (manager != null && manager instanceof LinearLayoutManager) {
            LinearLayoutManager l = (LinearLayoutManager) manager;
            int childCount = l.getChildCount();
            if (childCount > 0) {
                View c = l.getChildAt(0);
                if (c != null) w = l.getDecoratedMeasuredWidth(c);
            }
        }
        return w;
    }

    void scrollToPositionWithOffset(int position, int offset) {
        LayoutManager manager = getLayoutManager();
        if (manager != null && manager instanceof LinearLayoutManager) {
            LinearLayoutManager l = (LinearLayoutManager) manager;
            l.scrollToPositionWithOffset(position, offset);
            setPosition(position);
        }
    }

    void smoothScrollToPositionWithOffset(int position, int offset) {
        // Scrolls by a pixel distance, not to the position, and records the position right away,
        // before the scroll finishes.
        smoothScrollBy(offset, 0);
        setPosition(position);
    }

    @Override public boolean fling(int velocityX, int velocityY) {
        // Halving the horizontal fling velocity shortens flings, so fewer cells pass per swipe.
        return super.fling((int) (0.5f * velocityX), velocityY);
    }
}
