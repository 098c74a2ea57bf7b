// Stand-in for the Android support library (recyclerview-v7): the layout manager that lines items
// up in a row or a column.
package android.support.v7.widget;

import android.content.Context;

/** Lines a RecyclerView's items up horizontally or vertically and answers position queries. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    /** Reverse layout is not supported; every caller passes false. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override boolean horizontal() {
        return orientation == HORIZONTAL;
    }

    /** Adapter position of the first item wholly in view, or NO_POSITION. */
    public int findFirstCompletelyVisibleItemPosition() {
        if (view != null && view.firstVisible >= 0) {
            for (int i = view.firstVisible; i <= view.lastVisible; i++) {
                if (view.completelyVisible(i)) return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** Adapter position of the last item wholly in view, or NO_POSITION. */
    public int findLastCompletelyVisibleItemPosition() {
        if (view != null && view.firstVisible >= 0) {
            for (int i = view.lastVisible; i >= view.firstVisible; i--) {
                if (view.completelyVisible(i)) return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** On the next layout, puts the item's start offset pixels from the list's start edge. */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (view != null) view.scrollToPositionWithOffset(position, offset);
    }
}
