// Stand-in for the MultiViewPager library (com.pixplicity.multiviewpager): a ViewPager subclass
// that shows its pages as the plain ViewPager stand-in does.
package com.pixplicity.multiviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A {@link ViewPager} made from a layout. */
public class MultiViewPager extends ViewPager {
    /**
     * Attrs reach ViewPager only; the library also reads matchChildWidth and maxWidth.
     */
    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
