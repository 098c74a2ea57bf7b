// Stand-in for the Android support library (support-v4): a pager that shows its adapter's pages one
// at a time and snaps to a page after a swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays every page of the adapter side by side, each the pager's own size, and scrolls so one page
 * shows. A horizontal drag moves the pages; on release it settles on the nearest page, or the next
 * one in the direction of a fling.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Receives page scroll, selection and scroll state changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Listener with empty methods, to override only what is needed. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override public void onPageSelected(int position) {
        }

        @Override public void onPageScrollStateChanged(int state) {
        }
    }

    private final List<Object> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private PagerAdapter adapter;
    private int current;
    private int scrollState = SCROLL_STATE_IDLE;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;

    private final Runnable settle = new Runnable() {
        @Override public void run() {
            boolean more = scroller.computeScrollOffset();
            scrollTo(scroller.getCurrX(), 0);
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledPagingTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    /** Replaces the adapter; the pager creates all its pages and shows the first. */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            destroyPages();
            this.adapter.pager = null;
        }
        this.adapter = adapter;
        current = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Moves to the page, scrolling smoothly. */
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Moves to the page (clamped to the adapter's range), smoothly or at once. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        if (changed) {
            for (int i = 0; i < listeners.size(); i++) listeners.get(i).onPageSelected(item);
        }
        int x = item * pageWidth();
        if (smoothScroll && getWidth() > 0 && x != getScrollX()) {
            int dx = x - getScrollX();
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, 100 + 300 * Math.abs(dx) / pageWidth()));
            setScrollState(SCROLL_STATE_SETTLING);
            postOnAnimation(settle);
        } else {
            stopSettling();
            scrollTo(x, 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /** Destroys the current pages and creates one page per adapter position. */
    void populate() {
        destroyPages();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) pages.add(adapter.instantiateItem(this, i));
        current = Math.max(0, Math.min(current, count - 1));
        requestLayout();
    }

    private void destroyPages() {
        for (int i = 0; i < pages.size(); i++) adapter.destroyItem(this, i, pages.get(i));
        pages.clear();
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int positionOf(View child) {
        for (int i = 0; i < pages.size(); i++) {
            if (adapter.isViewFromObject(child, pages.get(i))) return i;
        }
        return -1;
    }

    private void setScrollState(int state) {
        if (scrollState == state) return;
        scrollState = state;
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onPageScrollStateChanged(state);
    }

    private void stopSettling() {
        removeCallbacks(settle);
        scroller.abortAnimation();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position < 0) continue;
            int left = getPaddingLeft() + position * w;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (scrollState == SCROLL_STATE_IDLE) scrollTo(current * w, 0);
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int w = pageWidth();
        if (w <= 0) return;
        int position = l / w;
        int pixels = l - position * w;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPageScrolled(position, pixels / (float) w, pixels);
        }
    }

    private void onDown(MotionEvent ev) {
        downX = lastX = ev.getX();
        downY = ev.getY();
        if (scrollState == SCROLL_STATE_SETTLING) {
            stopSettling();
            startDrag();
        }
    }

    /** Starts a drag once the finger moved past the slop, more across than along. */
    private void checkDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            lastX = ev.getX();
            startDrag();
        }
    }

    private void startDrag() {
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (action == MotionEvent.ACTION_MOVE && scrollState != SCROLL_STATE_DRAGGING) {
            checkDrag(ev);
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING) checkDrag(ev);
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int max = (adapter.getCount() - 1) * pageWidth();
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float v = velocityTracker.getXVelocity();
                    int w = Math.max(1, pageWidth());
                    int target = Math.round(getScrollX() / (float) w);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(v) > minFlingVelocity) {
                        target = getScrollX() / w + (v < 0 ? 1 : 0);
                    }
                    setCurrentItem(target, true);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }
}
