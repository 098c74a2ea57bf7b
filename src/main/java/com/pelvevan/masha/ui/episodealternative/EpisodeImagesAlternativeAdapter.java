/*
 * RecyclerView adapter that lists the large photos of one item, one per entry of the screen array.
 * The constructor builds the URL list once. Each bound ImageView then either loads its URL through
 * a single Glide request manager or, when offline on first run, shows the item's local cover at
 * position 0 and nothing elsewhere. The item count is the number of URLs, so a null screen array
 * gives an empty list.
 */
package com.pelvevan.masha.ui.episodealternative;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

public class EpisodeImagesAlternativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<String> images;
    private final RequestManager imageLoader;

    /**
     * Kept for the offline path, which needs the item id and a context to look up the local cover.
     */
    private Integer mItemId;
    private Context mContext;

    public EpisodeImagesAlternativeAdapter(@NonNull Context context,@NonNull Integer itemId, @Nullable Integer[][] screen) {
        inflater = LayoutInflater.from(context);
        images = imagesUrls(context, itemId, screen);

        imageLoader = Glide.with(context);

        mItemId = itemId;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.episode_image_item, parent, false);
        // An empty anonymous holder is enough because the ImageView itself is the whole item.
        return new RecyclerView.ViewHolder(imageView) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        if (!PelveVanApi.isNetworkAvailable(mContext)
                && AppProfile.getInstance().isFirstRun()) {
            // A recycled view is cleared first; only the first page has a local cover.
            imageView.setImageDrawable(null);
            if (position == 0) {
                Drawable d = Files.getLocalCover(mContext, mItemId);
                if (d != null) imageView.setImageDrawable(d);
            }
        } else {
            imageLoader.load(images.get(position)).placeholder(R.drawable.image_stub).into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    private static List<String> imagesUrls(Context context, @NonNull Integer itemId, @Nullable Integer[][] screen) {
        List<String> urls = new LinkedList<>();
        if (screen != null) {
            for (Integer[] s : screen) {
                // Only s[0] of each entry is used, as the photo index; an empty inner array throws
                // ArrayIndexOutOfBoundsException here.
                urls.add(PelveVanApi.largePhoto(context, itemId, s[0]));
            }
        }
        return urls;
    }
}
