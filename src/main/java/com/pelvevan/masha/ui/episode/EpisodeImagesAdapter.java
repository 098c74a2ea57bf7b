/*
 * A pager adapter with one image page per row of the episode's screen array. The constructor turns
 * each row's first value into a large-photo URL and fixes the page count. Each page is inflated as
 * an ImageView. When the network is up, or this is not the first run, Glide loads that page's URL
 * over a stub placeholder. Otherwise only page 0 gets a locally stored cover, and the other pages
 * stay empty.
 */
package com.pelvevan.masha.ui.episode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.PelveVanApi;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.util.Files;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.LinkedList;
import java.util.List;

public class EpisodeImagesAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private List<String> images;
    private final RequestManager imageLoader;
    /**
     * Episode id, kept for the local cover lookup in the offline first-run branch.
     */
    private Integer mItemId;
    private Context mContext;

    public EpisodeImagesAdapter(@NonNull Context context,
                                @NonNull Integer itemId,
                                @Nullable Integer[][] screen) {
        inflater = LayoutInflater.from(context);
        // Built once, so getCount stays fixed for this adapter's life; a null screen array gives
        // zero pages.
        images = imagesUrls(context, itemId, screen);
        imageLoader = Glide.with(context);
        mItemId = itemId;
        mContext = context;
    }


    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.episode_image_item, collection, false);
        collection.addView(imageView);

        // Glide is used if either condition holds. Only offline and still on the first run falls
        // back to the local cover.
        if (PelveVanApi.isNetworkAvailable(mContext) || !AppProfile.getInstance().isFirstRun()) {
            imageLoader.load(images.get(position))
                    .placeholder(R.drawable.image_stub)
                    .into(imageView);
        } else if (position == 0) {
            Drawable d = Files.getLocalCover(mContext, mItemId);
            // A missing local cover leaves the page blank rather than showing the stub.
            if (d != null) {
                imageView.setImageDrawable(d);
            }
        }

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, because instantiateItem returns the ImageView itself.
        return view == object;
    }

    @NonNull
    private static List<String> imagesUrls(Context context, @NonNull Integer itemId, @Nullable Integer[][] screen) {
        List<String> urls = new LinkedList<>();
        if (screen != null) {
            for (Integer[] s : screen) {
                urls.add(PelveVanApi.largePhoto(context, itemId, s[0]));
            }
        }
        return urls;
    }
}
