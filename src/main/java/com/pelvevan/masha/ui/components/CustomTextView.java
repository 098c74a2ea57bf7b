package com.pelvevan.masha.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shared base for the app's text views, so they can be styled in one place.
 */
public class CustomTextView extends TextView {

    /**
     * All three view constructors are kept so the class works from XML layouts, styles and code.
     */
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context) {
        super(context);
    }
}
