// Stand-in for the Android support library (support-v4): the adapter that supplies ViewPager pages.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a {@link ViewPager}. instantiateItem adds the page view to the container
 * and returns a key object; isViewFromObject matches views to keys.
 */
public abstract class PagerAdapter {
    /** The pager showing this adapter, if any. */
    ViewPager pager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /** Makes the pager drop its pages and create them again. */
    public void notifyDataSetChanged() {
        if (pager != null) pager.populate();
    }
}
