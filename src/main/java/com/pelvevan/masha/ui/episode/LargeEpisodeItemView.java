/*
 * A card view for one episode. It shows the episode's images in a pager with an indicator, its
 * number and title, a "new" badge and one of three action areas. bindTo stores the episode and
 * fills the views. updateState then picks an area from AppProfile: buy/free for episodes not
 * available, a progress bar while downloading, download when not downloaded, and watch once
 * downloaded. While attached to a window, the view listens on the event bus. Purchase, download
 * and delete events for its own episode re-run updateState, and progress events move the bar.
 * Clicks pass to the Callback set by the adapter.
 */
package com.pelvevan.masha.ui.episode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.event.DeleteCompletedEvent;
import com.pelvevan.masha.event.DownloadCompleted;
import com.pelvevan.masha.event.DownloadFailed;
import com.pelvevan.masha.event.DownloadProgress;
import com.pelvevan.masha.event.DownloadStarted;
import com.pelvevan.masha.event.PurchaseCompletedEvent;
import com.pelvevan.masha.ui.widget.CirclePageIndicator;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

public class LargeEpisodeItemView extends FrameLayout implements EpisodeItemView {
    @Bind(R.id.image_pager)
    ViewPager imagePager;

    @Bind(R.id.pager_indicator)
    CirclePageIndicator pagerIndicator;

    @Bind(R.id.number)
    TextView numberView;

    @Bind(R.id.title)
    TextView titleView;

    @Bind(R.id.watch)
    Button watchBtn;

    @Bind(R.id.progress)
    ProgressBar progressBar;

    @Bind(R.id.watch_free_buy)
    ViewGroup freeBuyView;

    @Bind(R.id.watch_online_download)
    ViewGroup downloadView;

    @Bind(R.id.new_icon)
    TextView newIcon;

    /**
     * May be null; every action method checks it first, so taps before setCallback do nothing.
     */
    @Nullable private Callback callback;
    /**
     * Null until bindTo; the event filters treat null as "not mine".
     */
    @Nullable private Item     episode;

    @Inject Bus bus;

    public LargeEpisodeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bus must be injected here, before onAttachedToWindow registers with it.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits for inflation to finish, because the child views don't exist before this.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so pages the pager has destroyed stop receiving
        // events and are not kept by the bus.
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the base detach, which is the reverse of the attach order.
        bus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindTo(@NonNull Item episode) {
        this.episode = episode;
        // Each bind makes a new image adapter, so a view reused for another episode shows that
        // episode's images from page 0.
        imagePager.setAdapter(new EpisodeImagesAdapter(getContext(), episode.id, episode.resources.screen));
        pagerIndicator.setViewPager(imagePager);

        numberView.setText(episode.attributes.number.toString());
        titleView.setText(episode.title);
        // The badge shows only when isNew is exactly 1.
        newIcon.setVisibility(episode.attributes.isNew == 1 ? VISIBLE : GONE);
        updateState();
    }

    /**
     * Needs a bound episode. It is called after bindTo and from bus events, so it always shows
     * state read fresh from AppProfile.
     */
    public void updateState() {
        final AppProfile appProfile = AppProfile.getInstance();

        // An unavailable episode shows only the free/buy area. Download state is not checked for
        // it.
        if (appProfile.isEpisodeAvailable(episode)) {
            freeBuyView.setVisibility(GONE);

            // While downloading, only the progress bar is shown. Its value comes later from
            // DownloadProgress events.
            if (appProfile.isEpisodeDownloading(episode)) {
                downloadView.setVisibility(GONE);
                watchBtn.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
            } else {
                final boolean isDownloaded = appProfile.isEpisodeDownloaded(episode);
                // Download and watch are exclusive: exactly one of the two is visible.
                downloadView.setVisibility(isDownloaded ? GONE : VISIBLE);
                watchBtn.setVisibility(isDownloaded ? VISIBLE : GONE);
                progressBar.setVisibility(GONE);
            }
        } else {
            freeBuyView.setVisibility(VISIBLE);
            downloadView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            watchBtn.setVisibility(GONE);
        }
    }

    /**
     * Forces the downloading layout on each event, even if updateState last chose another one.
     */
    public void downloadProgress(int progress) {
        downloadView.setVisibility(GONE);
        freeBuyView.setVisibility(GONE);
        watchBtn.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        // The bar never drops below 6: a progress of 2 shows 6, while 40 shows 40.
        progressBar.setProgress(Math.max(6, progress));
    }

    @OnClick({R.id.play, R.id.watch,
            R.id.watch_free, R.id.watch_online})
    public void watch() {
        if (callback != null) callback.watch();
    }

    @OnLongClick(R.id.watch)
    public boolean reload() {
        if (callback != null) callback.reload();
        // True consumes the long press, so the watch click does not also fire.
        return true;
    }

    @OnTouch({R.id.image_pager, R.id.play})
    public boolean onTouch() {
        if (callback != null) callback.onTouch();
        // False leaves the touch unconsumed, so the image pager can still scroll and the play
        // button can still be clicked.
        return false;
    }

    @OnClick(R.id.buy)
    public void buy() {
        if (callback != null) callback.buy();
    }

    @OnClick(R.id.download)
    public void download() {
        if (callback != null) callback.download();
    }

    /**
     * Not filtered by episode: any purchase makes every attached card refresh.
     */
    @Subscribe
    public void purchaseCompleted(PurchaseCompletedEvent event) {
        updateState();
    }

    @Subscribe
    public void downloadStarted(DownloadStarted event) {
        // The download events are filtered by id, so other cards on screen ignore them.
        if (isSameEpisode(event.episodeId)) {
            updateState();
        }
    }

    @Subscribe
    public void downloadProgress(DownloadProgress event) {
        if (isSameEpisode(event.episodeId)) {
            downloadProgress(event.progress);
        }
    }

    @Subscribe
    public void downloadCompleted(DownloadCompleted event) {
        if (isSameEpisode(event.episodeId)) {
            updateState();
        }
    }

    @Subscribe
    public void downloadFailed(DownloadFailed event) {
        if (isSameEpisode(event.episodeId)) {
            updateState();
        }
    }

    @Subscribe
    public void deleteCompleted(DeleteCompletedEvent event) {
        // A delete can cover several episodes; the card refreshes only if its own id is in the
        // list.
        if (hasThisEpisode(event.episodes)) updateState();
    }

    /**
     * False while unbound, so events that arrive before bindTo are ignored.
     */
    private boolean isSameEpisode(int episodeId) {
        return episode != null && episode.id == episodeId;
    }

    /**
     * A linear scan by id; an empty list or an unbound view gives false.
     */
    private boolean hasThisEpisode(List<Item> episodes) {
        if (episode != null) {
         final int thisEpisodeId = episode.id;
            for (Item item : episodes) {
                if (item.id == thisEpisodeId) return true;
            }
        }
        return false;
    }
}
