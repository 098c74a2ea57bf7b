/*
 * Builds a vertical, horizontally centred stack of icon, title and description in code when
 * inflated, and bindTo fills it from an AdApp, loading the icon with Glide.
 */
package com.pelvevan.masha.ui.info;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvevan.masha.api.response.entity.AdApp;

/**
 * One advertised app: icon on top, then title and description. The children are made here, so the
 * app_item layout is only this view.
 */
public class AppItemView extends LinearLayout {

    private static final int ICON_SIZE_DP = 64;

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView descriptionView;

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Converts 64 dp to pixels with the screen density: at density 2.0 the icon is 128 by 128
        // px; the cast drops any fraction.
        int iconSize = (int) (ICON_SIZE_DP * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        descriptionView = new TextView(context);
        descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        // A long description is cut at three lines, so it cannot make the item taller than that.
        descriptionView.setMaxLines(3);
        addView(descriptionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindTo(@NonNull AdApp app) {
        titleView.setText(app.title);
        descriptionView.setText(app.description);
        // Glide loads app.image in the background and sets it into imageView when ready.
        Glide.with(getContext())
                .load(app.image)
                .into(imageView);
    }
}
