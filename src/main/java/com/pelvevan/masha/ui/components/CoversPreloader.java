/*
 * An ImageView that fetches a list of image URLs one at a time through Glide, drawing each into
 * itself. Each request's listener starts the next index whether the load succeeded or failed, so
 * the list is walked strictly in order and one bad URL does not stop the chain. When the index
 * passes the end, it clears the first-run flag in AppProfile. Every constructor runs init() so the
 * Glide request manager exists before load() can be called.
 */
package com.pelvevan.masha.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvevan.masha.data.AppProfile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class CoversPreloader extends ImageView {

    /**
     * Bound to this view's context in init(); every request in the chain goes through it.
     */
    private RequestManager imageLoader;
    /**
     * Set by load(); it must not be null, because loadNextImage reads its size.
     */
    private List<String> images;

    public CoversPreloader(Context context) {
        super(context);
        init();
    }

    public CoversPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoversPreloader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Replaces the list and restarts from index 0; an empty list clears the first-run flag at
     * once, without any request.
     */
    public void load(List<String> images) {
        this.images = images;
        loadNextImage(0);
    }

    private void init() {
        imageLoader = Glide.with(getContext());
    }

    /**
     * Recursion happens through Glide callbacks, not the call stack: for a 3-item list, indexes 0,
     * 1 and 2 are requested in turn, then index 3 takes the else branch.
     */
    private void loadNextImage(final int position) {
        if (position < images.size()) {
            imageLoader.load(images.get(position))
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // A failure still moves on to the next URL. Returning false leaves
                            // Glide's own error handling for the target in place.
                            loadNextImage(position + 1);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide draw the drawable into this view as usual
                            // before the next request replaces it.
                            loadNextImage(position + 1);
                            return false;
                        }
                    })
                    .into(this);
        } else {
            // Reached only after every URL has been tried, or right away for an empty list.
            AppProfile.getInstance().setFirstRun(false);
        }
    }
}
