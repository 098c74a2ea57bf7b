/*
 * Pages a list of advertised apps three to a page for a ViewPager. getCount rounds the page count
 * up. instantiateItem builds a horizontal row holding that page's slice of the list and adds it to
 * the pager container, and destroyItem removes it again. Each item view passes its click, with the
 * app it shows, to the listener the owner supplied.
 */
package com.pelvevan.masha.ui.info;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.AdApp;

import java.util.List;

public class AppsAdapter extends PagerAdapter {

    public interface AppClickListener {

        void onAppClick(AdApp app);
    }

    /**
     * Sets both the slice size in instantiateItem and the divisor in getCount, so the two always
     * agree.
     */
    private static final int ITEMS_PER_PAGE = 3;

    private final List<AdApp> apps;
    private final LayoutInflater inflater;
    private final AppClickListener appClickListener;

    public AppsAdapter(@NonNull Context context,
                       @NonNull List<AdApp> apps,
                       @NonNull AppClickListener appClickListener) {
        super();

        this.inflater = LayoutInflater.from(context);
        this.apps = apps;
        this.appClickListener = appClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LinearLayout itemsLayout = new LinearLayout(collection.getContext());
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Page p covers indices 3p to 3p+2: with 7 apps, page 2 covers 6 to 8, and only index 6
        // exists.
        for (int i = position * ITEMS_PER_PAGE; i < (position * ITEMS_PER_PAGE) + ITEMS_PER_PAGE; i++) {

            // Indices past the end are skipped, which leaves the last page short instead of
            // throwing.
            if (i < apps.size()) {
                // This is a final local so that the click lambda captures this slot's app rather
                // than the changing loop index.
                final AdApp app = apps.get(i);

                AppItemView itemView = (AppItemView) inflater.inflate(R.layout.app_item, itemsLayout, false);
                itemView.bindTo(apps.get(i));
                itemView.setOnClickListener(v -> appClickListener.onAppClick(app));

                itemsLayout.addView(itemView);
            }
        }

        collection.addView(itemsLayout);
        return itemsLayout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 apps give ceil(2.33) = 3 pages, and 0 apps give 0 pages.
        return (int) Math.ceil(apps.size() / (double) ITEMS_PER_PAGE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
