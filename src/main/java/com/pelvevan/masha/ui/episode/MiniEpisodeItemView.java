/*
 * Small episode tile that shows an episode's cover image and number and passes taps on to a
 * callback. After inflation, the generated binder fills the image and number fields and hooks up
 * the play button, and a tap anywhere on the tile also goes to watch(). bindTo picks where the
 * image comes from: a locally stored cover when offline on first run, or otherwise a remote mini
 * photo loaded by Glide with a stub placeholder.
 */
package com.pelvevan.masha.ui.episode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.PelveVanApi;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.util.Files;
import com.bumptech.glide.Glide;

public class MiniEpisodeItemView extends FrameLayout implements EpisodeItemView {
    @Bind(R.id.image) ImageView imageView;
    @Bind(R.id.number) TextView numberView;

    private Callback callback;
    private Item episode;

    public MiniEpisodeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before bindTo, because bindTo writes to imageView and numberView, which this
        // call fills.
        ButterKnife.bind(this);
        setOnClickListener(v -> watch());
    }

    @Override public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    @SuppressLint("SetTextI18n") @Override public void bindTo(@NonNull Item episode) {
        this.episode = episode;
        // The cover comes from local files only when the network is unavailable and this is the
        // first run; if no local cover exists, the image view keeps whatever drawable it had
        // before.
        if (!PelveVanApi.isNetworkAvailable(getContext())
            && AppProfile.getInstance().isFirstRun()) {
            Drawable d = Files.getLocalCover(getContext(), episode.id);
            if (d != null) imageView.setImageDrawable(d);
        } else {
            String miniPhoto = PelveVanApi.miniPhoto(getContext(), episode.id, 1);
            Glide.with(getContext())
                .load(miniPhoto)
                .placeholder(R.drawable.image_stub)
                .into(imageView);
        }

        numberView.setText(episode.attributes.number.toString());

    }

    /**
     * Reached both from the play button and from a tap anywhere on the tile; until a callback is
     * set, the tap does nothing.
     */
    @OnClick(R.id.play) public void watch() {
        if (callback != null) callback.watch();
    }
}
