/*
 * A text view that shows a series title for a header row.
 */
package com.pelvevan.masha.ui.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.pelvevan.masha.ui.components.CustomTextView;

public class SeriesHeaderItem extends CustomTextView {

    public SeriesHeaderItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SeriesHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeriesHeaderItem(Context context) {
        super(context);
    }

    public void bindTo(@NonNull EpisodeRowItemInfo item) {

        // Needs a header row, because getHeaderData is null for episode rows and binding one here
        // would throw.
        setText(item.getHeaderData().title);
    }

}
