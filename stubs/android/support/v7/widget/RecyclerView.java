// Stand-in for the Android support library (recyclerview-v7): a list that lays its adapter's item
// views out in a line, scrolls them by drag and fling, and reports scroll state and deltas.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one item view per adapter position, in a row or a column as the layout manager says, and
 * scrolls along that line. Views are not recycled: each position keeps its own holder, rebound
 * on notifyDataSetChanged. The layout manager sees the attached children that are in view.
 */
public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    public static final int NO_POSITION = -1;

    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private Adapter adapter;
    private LayoutManager layout;
    private VelocityTracker velocityTracker;
    private int scrollState = SCROLL_STATE_IDLE;
    /** Pixels scrolled from the start of the content along the layout line. */
    private int offset;
    /** Length of all items along the line, margins included, set by the last measure. */
    private int contentLength;
    /** First and last position in view after the last placement; -1 when none. */
    int firstVisible = NO_POSITION;
    int lastVisible = NO_POSITION;
    private int pendingPosition = NO_POSITION;
    private int pendingOffset;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    private final Runnable flinger = new Runnable() {
        @Override public void run() {
            boolean more = scroller.computeScrollOffset();
            scrollInternal(scroller.getCurrX() - offset);
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    /** Replaces the adapter and creates and binds one item view per position. */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.views.remove(this);
        this.adapter = adapter;
        removeAllViews();
        holders.clear();
        offset = 0;
        if (adapter != null) {
            adapter.views.add(this);
            dataChanged();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) this.layout.view = null;
        this.layout = layout;
        if (layout != null) layout.view = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Scrolls by the given pixels along the layout line, at once. */
    public void smoothScrollBy(int dx, int dy) {
        if (layout == null) return;
        stopFling();
        scrollInternal(layout.horizontal() ? dx : dy);
    }

    /**
     * Starts a fling at the given velocity (pixels per second, along the line); false when it is
     * too slow to fling.
     */
    public boolean fling(int velocityX, int velocityY) {
        if (layout == null) return false;
        int v = layout.horizontal() ? velocityX : velocityY;
        if (Math.abs(v) < minFlingVelocity) return false;
        v = Math.max(-maxFlingVelocity, Math.min(v, maxFlingVelocity));
        scroller.fling(offset, 0, v, 0, 0, maxOffset(), 0, 0);
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(flinger);
        return true;
    }

    /** Rebinds kept holders whose view type still fits, creates the rest, drops the extra ones. */
    void dataChanged() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            removeViewAt(holders.size());
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                if (holder != null) removeViewAt(i);
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                if (i < holders.size()) holders.set(i, holder); else holders.add(holder);
                addView(holder.itemView, i);
            }
            adapter.onBindViewHolder(holder, i);
        }
        lastVisible = Math.min(lastVisible, count - 1);
        if (firstVisible > lastVisible) firstVisible = lastVisible = NO_POSITION;
        requestLayout();
    }

    void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        requestLayout();
    }

    private int maxOffset() {
        int size = layout != null && layout.horizontal()
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, contentLength - size);
    }

    /** Scrolls by d pixels (clamped to the content) and reports the move; returns what moved. */
    private int scrollInternal(int d) {
        int old = offset;
        offset = Math.max(0, Math.min(offset + d, maxOffset()));
        int moved = offset - old;
        if (moved != 0) {
            placeChildren();
            boolean h = layout.horizontal();
            for (int i = 0; i < scrollListeners.size(); i++) {
                scrollListeners.get(i).onScrolled(this, h ? moved : 0, h ? 0 : moved);
            }
        }
        return moved;
    }

    private void setScrollState(int state) {
        if (scrollState == state) return;
        if (state != SCROLL_STATE_SETTLING) stopFling();
        scrollState = state;
        for (int i = 0; i < scrollListeners.size(); i++) {
            scrollListeners.get(i).onScrollStateChanged(this, state);
        }
    }

    private void stopFling() {
        removeCallbacks(flinger);
        scroller.abortAnimation();
    }

    @Override protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Spec for one child dimension: along the line a child may be as long as it likes. */
    private static int childSpec(int parentSpec, int available, int dimension, boolean alongLine) {
        int mode = MeasureSpec.getMode(parentSpec);
        available = Math.max(0, available);
        if (dimension >= 0) return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        if (alongLine && (dimension == LayoutParams.WRAP_CONTENT || mode == MeasureSpec.UNSPECIFIED)) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (dimension == LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(available, mode);
        return MeasureSpec.makeMeasureSpec(available, mode == MeasureSpec.UNSPECIFIED ? mode : MeasureSpec.AT_MOST);
    }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
            return;
        }
        boolean h = layout.horizontal();
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int length = 0;
        int cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int mw = lp.leftMargin + lp.rightMargin;
            int mh = lp.topMargin + lp.bottomMargin;
            child.measure(childSpec(widthSpec, MeasureSpec.getSize(widthSpec) - padW - mw, lp.width, h),
                    childSpec(heightSpec, MeasureSpec.getSize(heightSpec) - padH - mh, lp.height, !h));
            length += h ? child.getMeasuredWidth() + mw : child.getMeasuredHeight() + mh;
            cross = Math.max(cross, h ? child.getMeasuredHeight() + mh : child.getMeasuredWidth() + mw);
        }
        contentLength = length;
        setMeasuredDimension(resolveSize((h ? length : cross) + padW, widthSpec),
                resolveSize((h ? cross : length) + padH, heightSpec));
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) return;
        int first = firstVisible;
        int last = lastVisible;
        if (pendingPosition >= 0 && pendingPosition < getChildCount()) {
            offset = slotStart(pendingPosition) - pendingOffset;
        }
        pendingPosition = NO_POSITION;
        offset = Math.max(0, Math.min(offset, maxOffset()));
        placeChildren();
        if (first != firstVisible || last != lastVisible) {
            for (int i = 0; i < scrollListeners.size(); i++) scrollListeners.get(i).onScrolled(this, 0, 0);
        }
    }

    /** Start of the position's slot (margins included) from the content start. */
    private int slotStart(int position) {
        boolean h = layout.horizontal();
        int start = 0;
        for (int i = 0; i < position; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            start += h ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        return start;
    }

    /** Lays the children out along the line at the scroll offset and notes which are in view. */
    private void placeChildren() {
        boolean h = layout.horizontal();
        int end = h ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom();
        int start = h ? getPaddingLeft() : getPaddingTop();
        int pos = start - offset;
        firstVisible = lastVisible = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int slotStart = pos;
            if (h) {
                int left = pos + lp.leftMargin;
                int top = getPaddingTop() + lp.topMargin;
                c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
                pos = c.getRight() + lp.rightMargin;
            } else {
                int top = pos + lp.topMargin;
                int left = getPaddingLeft() + lp.leftMargin;
                c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
                pos = c.getBottom() + lp.bottomMargin;
            }
            if (pos > start && slotStart < end) {
                if (firstVisible == NO_POSITION) firstVisible = i;
                lastVisible = i;
            }
        }
        invalidate();
    }

    /** Whether the item's slot lies wholly inside the padded area. */
    boolean completelyVisible(int position) {
        View c = getChildAt(position);
        MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
        if (layout.horizontal()) {
            return c.getLeft() - lp.leftMargin >= getPaddingLeft()
                    && c.getRight() + lp.rightMargin <= getWidth() - getPaddingRight();
        }
        return c.getTop() - lp.topMargin >= getPaddingTop()
                && c.getBottom() + lp.bottomMargin <= getHeight() - getPaddingBottom();
    }

    private float along(MotionEvent e) {
        return layout.horizontal() ? e.getX() : e.getY();
    }

    /** Starts a drag once the finger moved past the slop, more along the line than across. */
    private void checkDrag(MotionEvent e) {
        float dx = Math.abs(e.getX() - downX);
        float dy = Math.abs(e.getY() - downY);
        boolean h = layout.horizontal();
        if ((h ? dx : dy) > touchSlop && (h ? dx >= dy : dy >= dx)) {
            lastX = e.getX();
            lastY = e.getY();
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    private void onDown(MotionEvent e) {
        downX = lastX = e.getX();
        downY = lastY = e.getY();
        if (scrollState == SCROLL_STATE_SETTLING) {
            stopFling();
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent e) {
        if (layout == null) return false;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(e);
        } else if (action == MotionEvent.ACTION_MOVE && scrollState != SCROLL_STATE_DRAGGING) {
            checkDrag(e);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            setScrollState(SCROLL_STATE_IDLE);
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override public boolean onTouchEvent(MotionEvent e) {
        if (layout == null) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING) checkDrag(e);
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    float last = layout.horizontal() ? lastX : lastY;
                    scrollInternal((int) (last - along(e)));
                    lastX = e.getX();
                    lastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                boolean h = layout.horizontal();
                int vx = h ? (int) -velocityTracker.getXVelocity() : 0;
                int vy = h ? 0 : (int) -velocityTracker.getYVelocity();
                if (scrollState != SCROLL_STATE_DRAGGING || !fling(vx, vy)) setScrollState(SCROLL_STATE_IDLE);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    /** Supplies the item views: one holder per position, bound to that position's data. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Makes every list showing this adapter rebind its items and lay them out again. */
        public final void notifyDataSetChanged() {
            for (int i = 0; i < views.size(); i++) views.get(i).dataChanged();
        }
    }

    /** Holds one item view. */
    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    /** Places the items; answers questions about the children in view. */
    public abstract static class LayoutManager {
        RecyclerView view;

        /** Whether the line runs left to right rather than top to bottom. */
        boolean horizontal() {
            return false;
        }

        /** Number of children in view. */
        public int getChildCount() {
            return view == null || view.firstVisible < 0 ? 0 : view.lastVisible - view.firstVisible + 1;
        }

        /** The index-th child in view, counted from the start of the line. */
        public View getChildAt(int index) {
            return index < 0 || index >= getChildCount() ? null : view.getChildAt(view.firstVisible + index);
        }

        public int getDecoratedMeasuredWidth(View child) {
            return child.getMeasuredWidth();
        }

        public int getDecoratedLeft(View child) {
            return child.getLeft();
        }

        public int getDecoratedRight(View child) {
            return child.getRight();
        }

        public int getItemCount() {
            return view == null || view.adapter == null ? 0 : view.adapter.getItemCount();
        }
    }

    /** Told of scroll state changes and of each scroll step. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
