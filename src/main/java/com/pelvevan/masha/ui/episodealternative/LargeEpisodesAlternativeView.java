/*
 * RecyclerView of large episode cells that brings a chosen cell to the horizontal centre.
 * scrollToEpisode jumps so the cell starts at the offset that centres it. After a drag of delta
 * pixels, smoothScrollToEpisode finds the left edge of the cell that should end up centred and
 * scrolls by that edge's distance from the offset. A short drag keeps the cell under the centre
 * line; a longer drag, or one at the first or last item, picks a neighbour based on drag
 * direction.
 */
package com.pelvevan.masha.ui.episodealternative;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class LargeEpisodesAlternativeView extends EpisodesAlternativeView {

    public LargeEpisodesAlternativeView(Context context) {
        super(context);
    }

    public LargeEpisodesAlternativeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeEpisodesAlternativeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override public void scrollToEpisode(int n) {
        // n is passed on unchanged as the adapter position.
        scrollToPositionWithOffset(n,getOffset());
    }

    @Override public void smoothScrollToEpisode(int position, int delta) {
        if (delta != 0) {
            LayoutManager manager = getLayoutManager();
            if (manager != null && manager instanceof LinearLayoutManager) {
                LinearLayoutManager l = (LinearLayoutManager) manager;
                boolean shortDrag = false;
                int offset = getOffset();
                int width = getCellWidth(manager);
                // A drag no wider than one cell counts as short, unless the position is the first
                // or last item.
                if (width >= Math.abs(delta) && !isBorder(position)) {
                    shortDrag = true;
                }
                // Example: width 1000 and cell 600 give offset 200; a centred cell with its left
                // edge at 350 yields postOffset 150, and scrolling by 150 moves that edge to 200.
                int left = shortDrag ? getLeftView(l)
                    : delta < 0 ? getLeftViewByRight(l, position) : getLeftViewByLeft(l, position);
                int postOffset = left - offset;
                smoothScrollToPositionWithOffset(position,postOffset);
            }
        }
    }

    private int getOffset() {
        int w = getWidth();
        int itemW = getCellWidth(getLayoutManager());
        // Before any child is laid out, itemW is -1, giving w / 2.
        return w / 2 - itemW / 2;
    }

    /**
     * Left edge of the child that spans the horizontal centre, or 0 if no child does.
     */
    private int getLeftView(LinearLayoutManager l) {
        int left = 0;
        int x = getWidth() / 2;
        int childCount = l.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View c = l.getChildAt(i);
            int childLeft = l.getDecoratedLeft(c);
            int childRight = l.getDecoratedRight(c);
            if (childLeft <= x && x <= childRight) {
                left = childLeft;
                break;
            }
        }
        return left;
    }

    /**
     * Used for a positive delta: left edge of the first child whose right edge reaches the centre;
     * at the first or last item, only the last attached child is checked.
     */
    private int getLeftViewByLeft(LinearLayoutManager l, int position) {
        int left = 0;
        int x = getWidth() / 2;
        int childCount = l.getChildCount();
        int from = isBorder(position) ? childCount - 1 : 0;
        for (int i = from; i < childCount; i++) {
            View c = l.getChildAt(i);
            int childLeft = l.getDecoratedLeft(c);
            int childRight = l.getDecoratedRight(c);
            if (childRight >= x) {
                left = childLeft;
                break;
            }
        }
        return left;
    }

    /**
     * Used for a negative delta: left edge of the last child, scanning from the left, that starts
     * at or before the centre; at the first or last item, only the first child is checked.
     */
    private int getLeftViewByRight(LinearLayoutManager l, int position) {
        int left = 0;

        int x = getWidth() / 2;
        int childCount = l.getChildCount();
        int end = isBorder(position) ? 1 : childCount;
        for (int i = 0; i < end; i++) {
            View c = l.getChildAt(i);
            int childLeft = l.getDecoratedLeft(c);
            if (childLeft <= x) {
                left = childLeft;
            } else {
                break;
            }
        }
        return left;
    }

    /**
     * Needs a layout manager to be set, since getItemCount is called on it.
     */
    private boolean isBorder(int position) {
        LayoutManager manager = getLayoutManager();
        int count = manager.getItemCount();
        return position == 0 || position == count - 1;
    }
}
