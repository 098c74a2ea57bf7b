/*
 * Shows the episodes of one series in a large and a mini horizontal list, which the zoom buttons
 * swap, together with a season spinner and buttons that switch to the other series. create stores
 * the series, content and start episode before the view exists; onViewCreated then builds the
 * adapters, background, buttons and spinner, and scrolls to the start episode after the first
 * layout pass. One scroll listener, shared by both lists, snaps each finished swipe to an episode
 * and syncs the spinner; the spinner in turn scrolls the list unless the change came from that
 * sync. User actions and adapter callbacks mostly post events on the injected bus, and the
 * fragment listens on that bus only between onResume and onPause.
 */
package com.pelvevan.masha.ui.series;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.api.PelveVanApi;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.data.Content;
import com.pelvevan.masha.data.Season;
import com.pelvevan.masha.data.Series;
import com.pelvevan.masha.event.BuyEvent;
import com.pelvevan.masha.event.ChangeSeasonEvent;
import com.pelvevan.masha.event.ErrorEvent;
import com.pelvevan.masha.event.PurchaseCompletedEvent;
import com.pelvevan.masha.event.ShowSeriesEvent;
import com.pelvevan.masha.event.TakeAllEvent;
import com.pelvevan.masha.event.WatchEpisodeEvent;
import com.pelvevan.masha.network.DownloadService;
import com.pelvevan.masha.ui.base.BaseFragment;
import com.pelvevan.masha.ui.components.CustomAlertDialog;
import com.pelvevan.masha.ui.episodealternative.EpisodesAlternativeAdapter;
import com.pelvevan.masha.ui.episodealternative.EpisodesAlternativeView;
import com.pelvevan.masha.ui.episodealternative.LargeEpisodesAlternativeAdapter;
import com.pelvevan.masha.ui.episodealternative.LargeEpisodesAlternativeView;
import com.pelvevan.masha.ui.episodealternative.MiniEpisodesAlternativeAdapter;
import com.pelvevan.masha.ui.episodealternative.MiniEpisodesAlternativeView;
import com.pelvevan.masha.ui.infoempty.InfoEmptyFragment;
import com.pelvevan.masha.ui.purchase.PurchaseFragment;
import com.pelvevan.masha.util.Files;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

public class SeriesFragment extends BaseFragment implements EpisodesAlternativeAdapter.Callback {

    /**
     * These are null until ButterKnife.bind runs in onViewCreated.
     */
    @Bind(R.id.content) View contentView;
    @Bind(R.id.take_all) Button takeAllBtn;
    @Bind(R.id.take_all_icon) TextView takeAllIcon;
    @Bind(R.id.episodes_switcher) ViewSwitcher episodesSwitcher;
    @Bind(R.id.episodes_large) LargeEpisodesAlternativeView largeEpisodesView;
    @Bind(R.id.episodes_mini) MiniEpisodesAlternativeView miniEpisodesView;
    @Bind(R.id.zoom_buttons) ViewSwitcher zoomButtonsSwitcher;
    @Bind(R.id.seasons) Spinner seasonsSpinner;
    @Bind(R.id.tales) Button talesButton;
    @Bind(R.id.horrors) Button horrorButton;
    @Bind(R.id.masha_up) Button mashaUpButton;
    @Bind(R.id.masha_down) Button mashaDownButton;
    @Inject Bus bus;

    /**
     * Time of the last click seen by validateClickTime, in epoch milliseconds; starting at zero
     * lets the very first click pass.
     */
    private long lastClickTime;
    /**
     * Minimum gap in milliseconds between two accepted clicks.
     */
    private long deltaTime = 1000;

    private Series series;
    private Content content;
    /**
     * Zero-based index of the episode to show once the first layout pass has run.
     */
    private int scrollEpisode;
    // Suppresses the scroll triggered by a programmatic spinner selection.
    private boolean disableSeasonSelectedListenerForOneTime = true;
    /**
     * Sum of horizontal dx since the last idle snap, passed to getCurrentItem and
     * smoothScrollToEpisode to pick and reach the episode to snap to.
     */
    private int delta;
    /**
     * Cleared by every touch event and set by the first idle state after it. The snap therefore
     * runs once per gesture, and the idle state that ends the snap's own smooth scroll is ignored.
     */
    private boolean scrolling = false;
    /**
     * True once a drag has actually moved a list, which means the switch buttons are hidden and
     * finishScrolling must restore them.
     */
    private boolean hasScrolling = false;
    /**
     * Set when a drag begins and cleared on its first non-zero dx, so startScrolling runs once per
     * drag.
     */
    private boolean isStartDragging = false;
    /**
     * Built once in setUpAnimation and replayed on the buttons each time they reappear after a
     * drag.
     */
    private AnimationSet topAnimationSet;
    private AnimationSet bottomAnimationSet;

    @NonNull
    public static SeriesFragment create(@NonNull Series series, Content content, int scrollEpisode) {
        SeriesFragment fragment = new SeriesFragment();
        fragment.setSeries(series);
        fragment.setContent(content);
        // Positive values are treated as one-based and shifted to zero-based, so 3 becomes 2; zero
        // and negative values pass through unchanged.
        fragment.setScrollEpisode(scrollEpisode > 0 ? scrollEpisode - 1 : scrollEpisode);
        return fragment;
    }

    public void setSeries(@NonNull Series series){
        this.series = series;
    }

    public void setContent(@NonNull Content content){
        this.content = content;
    }

    public void setScrollEpisode(int scrollEpisode){
        this.scrollEpisode = scrollEpisode;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to happen here because bus must be set before onResume registers on it.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the @Subscribe method receives events only
        // while the fragment is resumed; updateState rereads the profile on every resume.
        bus.register(this);
        updateState();
    }

    @Override
    public void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_series, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The views must be bound before any of the setup below touches them.
        ButterKnife.bind(this, view);
        // Without a series the lists get no adapters or scroll listeners, and the buttons keep
        // their layout state.
        if (series != null) {
            List<Item> episodes = series.episodes();
            largeEpisodesView.setAdapter(new LargeEpisodesAlternativeAdapter(episodes, this));
            largeEpisodesView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Both adapters use the same episode list, so a position in one list names the same
            // episode in the other; zoomIn and zoomOut rely on that.
            miniEpisodesView.setAdapter(new MiniEpisodesAlternativeAdapter(episodes, this));
            miniEpisodesView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            setUpBackground(series.getId());
            setUpSwitchButtons(series.getId());
            setUpSeasonsSpinner(series.seasons());
            setUpAnimation();

            ViewTreeObserver tree = view.getViewTreeObserver();
            if (tree.isAlive()) {
                // The scroll to the start episode is deferred until the first global layout of the
                // view.
                tree.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            // The listener removes itself first so the scroll runs only once;
                            // before Jelly Bean only the older removal method exists.
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        scrollToEpisode(scrollEpisode);
                    }

                });
            }
        }
    }

    /**
     * Hides all four switch buttons while a drag is moving the list; finishScrolling shows the
     * right ones again.
     */
    private void startScrolling() {
        hasScrolling = true;
        talesButton.setVisibility(View.GONE);
        horrorButton.setVisibility(View.GONE);
        mashaUpButton.setVisibility(View.GONE);
        mashaDownButton.setVisibility(View.GONE);
    }

    private void setUpAnimation() {
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a drag is noted here; onScrolled then decides whether the list
                // really moved.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    isStartDragging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isScrolling()) {
                        setScrolling(true);
                        if (recyclerView instanceof EpisodesAlternativeView) {
                            EpisodesAlternativeView episodeRecyclerview = (EpisodesAlternativeView) recyclerView;
                            int position = episodeRecyclerview.getCurrentItem(delta);
                            if (position >= 0) {
                                episodeRecyclerview.smoothScrollToEpisode(position, delta);
                                onEpisodeSelected(position);
                            }
                        }
                        setDelta(0);
                        finishScrolling();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step is added, including the steps of a fling.
                incrementDelta(dx);
                if (dx != 0 && isStartDragging) {
                    isStartDragging = false;
                    startScrolling();
                }
            }
        };
        // Returning false leaves the event to the list; the listener only re-arms the idle snap
        // for the next settle.
        View.OnTouchListener onTouchListener = (v, event) -> {
            setScrolling(false);
            return false;
        };
        largeEpisodesView.addOnScrollListener(scrollListener);
        largeEpisodesView.setOnTouchListener(onTouchListener);
        miniEpisodesView.addOnScrollListener(scrollListener);
        miniEpisodesView.setOnTouchListener(onTouchListener);

        // The same fade instance goes into both sets, and each set plays it for 500 ms alongside
        // its slide.
        Animation fadeIn = new AlphaAnimation(0,1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        // While fading in, the top button slides from 100 px above its place to 25 px below it,
        // and the bottom button does the mirror image.
        TranslateAnimation topAnim = new TranslateAnimation(0, 0, -100, 25);
        topAnim.setInterpolator(new DecelerateInterpolator());
        topAnim.setDuration(500);

        TranslateAnimation bottomAnim = new TranslateAnimation(0, 0, 100, -25);
        bottomAnim.setInterpolator(new DecelerateInterpolator());
        bottomAnim.setDuration(500);

        // Passing true makes the child animations share the set's interpolator.
        topAnimationSet = new AnimationSet(true);
        topAnimationSet.addAnimation(fadeIn);
        topAnimationSet.addAnimation(topAnim);

        bottomAnimationSet = new AnimationSet(true);
        bottomAnimationSet.addAnimation(fadeIn);
        bottomAnimationSet.addAnimation(bottomAnim);
    }

    private void finishScrolling() {
        // Does nothing unless a drag hid the buttons, so calls from zoomIn and zoomOut without a
        // prior drag have no effect.
        if (hasScrolling) {
            hasScrolling = false;
            isStartDragging = false;
            setUpSwitchButtons(series.getId());
            Button topButton = null;
            Button bottomButton = null;
            // The animated buttons are the ones setUpSwitchButtons has just made visible: tales on
            // top and horrors below for MASHA, and a single masha button for each of the other two
            // series.
            switch (series.getId()) {
                case MASHA:
                    topButton = talesButton;
                    bottomButton = horrorButton;
                    break;
                case TALES:
                    bottomButton = mashaDownButton;
                    break;
                case HORRORS:
                    topButton = mashaUpButton;
                    break;
            }
            if (topButton != null) {
                // Clearing first lets an animation that is still running restart from its
                // beginning.
                topButton.clearAnimation();
                topButton.setDrawingCacheEnabled(true);
                topButton.startAnimation(topAnimationSet);
            }
            if (bottomButton != null) {
                bottomButton.clearAnimation();
                bottomButton.setDrawingCacheEnabled(true);
                bottomButton.startAnimation(bottomAnimationSet);
            }
        }
    }

    private void setUpBackground(Series.Id id) {
        switch (id) {
            case MASHA:
                contentView.setBackgroundResource(R.drawable.bg_masha);
                break;
            case TALES:
                contentView.setBackgroundResource(R.drawable.bg_tales);
                break;
            case HORRORS:
                contentView.setBackgroundResource(R.drawable.bg_horrors);
                break;
        }
    }

    /**
     * Shows only the buttons that lead to the other series: MASHA gets tales and horrors, TALES
     * gets mashaDown, and HORRORS gets mashaUp.
     */
    public void setUpSwitchButtons(Series.Id id) {
        switch (id) {
            case MASHA:
                talesButton.setVisibility(View.VISIBLE);
                horrorButton.setVisibility(View.VISIBLE);
                mashaUpButton.setVisibility(View.GONE);
                mashaDownButton.setVisibility(View.GONE);
                break;
            case TALES:
                talesButton.setVisibility(View.GONE);
                horrorButton.setVisibility(View.GONE);
                mashaUpButton.setVisibility(View.GONE);
                mashaDownButton.setVisibility(View.VISIBLE);
                break;
            case HORRORS:
                talesButton.setVisibility(View.GONE);
                horrorButton.setVisibility(View.GONE);
                mashaUpButton.setVisibility(View.VISIBLE);
                mashaDownButton.setVisibility(View.GONE);
                break;
        }
    }

    public void setUpSeasonsSpinner(@NonNull List<Season> seasons) {
        // With one season or none, the spinner stays hidden and gets no adapter, and a null season
        // is posted; otherwise the first season is posted as the current one.
        if (seasons.size() > 1) {
            seasonsSpinner.setAdapter(new SeasonsAdapter(getContext(), seasons));
            seasonsSpinner.setVisibility(View.VISIBLE);
            bus.post(new ChangeSeasonEvent(seasons.get(0)));
        } else {
            seasonsSpinner.setVisibility(View.GONE);
            bus.post(new ChangeSeasonEvent(null));
        }
    }

    private void onEpisodeSelected(int position) {
        Item selectedEpisode = series.episodes().get(position);
        updateCurrentSeason(selectedEpisode);
    }

    /**
     * Finds the first season whose inclusive number range holds the episode; for example, ranges
     * 1-26 and 27-52 put episode 30 at index 1. The spinner moves only if it shows another index,
     * and the flag makes the resulting onSeasonSelected skip its scroll because the list is
     * already there.
     */
    private void updateCurrentSeason(@NonNull Item episode) {
        int episodeNumber = episode.attributes.number;
        List<Season> seasons = series.seasons();
        for (int index = 0; index < seasons.size(); index++) {
            Season season = seasons.get(index);
            if (season.firstEpisodeNumber() <= episodeNumber && episodeNumber <= season.lastEpisodeNumber()) {
                if (seasonsSpinner.getSelectedItemPosition() != index) {
                    disableSeasonSelectedListenerForOneTime = true;
                    seasonsSpinner.setSelection(index);
                }
                break;
            }
        }
    }

    @OnItemSelected(R.id.seasons)
    public void onSeasonSelected(int position) {
        Season selectedSeason = series.seasons().get(position);
        bus.post(new ChangeSeasonEvent(selectedSeason));

        if (disableSeasonSelectedListenerForOneTime) {
            disableSeasonSelectedListenerForOneTime = false;
        } else {
            // A user's choice scrolls to the season's first episode; a sync, or the spinner's
            // initial selection, only clears the flag.
            scrollToEpisode(selectedSeason.firstEpisodeIndex());
        }
    }

    private void scrollToEpisode(int episodeIndex) {
        getCurrentEpisodesView().scrollToEpisode(episodeIndex);
    }

    private EpisodesAlternativeView getCurrentEpisodesView() {
        // The mini list counts as current while it is visible; otherwise the large one does.
        return (miniEpisodesView.getVisibility() == View.VISIBLE) ? miniEpisodesView : largeEpisodesView;
    }

    @OnClick(R.id.zoom_in)
    public void zoomIn() {
        // A ViewSwitcher toggles between its two children, so zoomIn and zoomOut each flip both
        // switchers and carry the current position over to the list being shown.
        episodesSwitcher.showNext();
        zoomButtonsSwitcher.showNext();
        int position = miniEpisodesView.getPosition();
        largeEpisodesView.scrollToEpisode(position);
        // If a drag left the switch buttons hidden, this brings them back.
        finishScrolling();
    }

    @OnClick(R.id.zoom_out)
    public void zoomOut() {
        episodesSwitcher.showNext();
        zoomButtonsSwitcher.showNext();
        int position = largeEpisodesView.getPosition();
        miniEpisodesView.scrollToEpisode(position);
        finishScrolling();
    }

    @OnClick({R.id.masha_down, R.id.masha_up})
    public void masha() {
        // Series switches are not carried out here; they are posted on the bus.
        if (validateClickTime()) {
            bus.post(new ShowSeriesEvent(Series.Id.MASHA));
        }
    }

    @OnClick(R.id.tales)
    public void tales() {
        if (validateClickTime()) {
            bus.post(new ShowSeriesEvent(Series.Id.TALES));
        }
    }

    @OnClick(R.id.horrors)
    public void horrors() {
        if (validateClickTime()) {
            bus.post(new ShowSeriesEvent(Series.Id.HORRORS));
        }
    }

    @OnClick(R.id.take_all)
    public void takeAll() {
        if (validateClickTime()) {
            bus.post(new TakeAllEvent());
        }
    }

    @OnClick(R.id.info)
    public void info() {
        if (validateClickTime()) {
            // Null content counts as having no downloads.
            boolean hasDownloads = content != null && content.hasDownloadedItems();
            InfoEmptyFragment.show(getFragmentManager(), hasDownloads);
        }
    }

    @Override
    public void buy(Item episode) {
        if(validateClickTime()) {
            if (PelveVanApi.isNetworkAvailable(getContext())) {
                // Horror episodes are bought directly through the bus; other series open a
                // purchase dialog given the episode's parent item and that season's episode count.
                if (series.getId() == Series.Id.HORRORS) {
                    bus.post(new BuyEvent(episode));
                } else {
                    Item parent = content.getItemById(episode.parentId);
                    int episodeCount = content.getSeasonEpisodeCount(episode.parentId);
                    PurchaseFragment.show(getFragmentManager(), episode, parent, episodeCount);
                }
            } else {
                bus.post(new ErrorEvent(getContext().getString(R.string.network_buy_offline_error)));
            }
        }
    }

    @Override
    public void download(Item episode) {
        if(validateClickTime()) {
            if (PelveVanApi.isNetworkAvailable(getContext())) {
                // On mobile data the download waits until the user confirms.
                if (PelveVanApi.isMobileInternet(getContext())) {
                    CustomAlertDialog alert = new CustomAlertDialog(getContext(), getString(R.string.mobile_network));
                    alert.setOkListener((dialog, which) -> continueDownload(episode));
                    alert.show();
                } else {
                    continueDownload(episode);
                }
            } else {
                bus.post(new ErrorEvent(getContext().getString(R.string.network_download_offline_error)));
            }
        }
    }

    @Override
    public void reload(Item episode) {
        // Reload skips the click-time check but always asks for confirmation; on OK the stored
        // file is deleted and then downloaded again.
        if (PelveVanApi.isNetworkAvailable(getContext())) {
            CustomAlertDialog alert = new CustomAlertDialog(getContext(), getString(R.string.reload_warning));
            alert.setOkListener((dialog, which) -> continueReload(episode));
            alert.show();
        } else {
            bus.post(new ErrorEvent(getContext().getString(R.string.network_download_offline_error)));
        }
    }

    private void continueReload(Item episode) {
        Files.deleteEpisodeFile(getContext(), episode);
        continueDownload(episode);
    }

    @Override
    public void onTouch(Item episode) {
        // Keeps parent views from taking over a touch that started on an episode in the large
        // list.
        if (largeEpisodesView != null) {
            largeEpisodesView.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void watch(Item episode) {
        if(validateClickTime()) {
            // The event carries the whole episode list and this episode's index in it; indexOf
            // gives -1 if the episode is not in the list.
            bus.post(new WatchEpisodeEvent(episode, series.episodes(), series.episodes().indexOf(episode)));
        }
    }

    @Subscribe
    public void purchaseCompleted(PurchaseCompletedEvent event) {
        // Only season and subscription purchases refresh the large list's adapter, while every
        // purchase refreshes the take-all state.
        if(event.item != null && (event.item.type == Item.Type.SEASON || event.item.type == Item.Type.SUBSCRIPTION)){
            largeEpisodesView.getAdapter().notifyDataSetChanged();
        }
        updateState();
    }

    private void setDelta(int delta) {
        this.delta = delta;
    }

    private void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    private boolean isScrolling() {
        return scrolling;
    }

    private void incrementDelta(int delta) {
        this.delta += delta;
    }

    private void continueDownload(Item episode) {
        DownloadService.download(getContext(), episode);
    }

    private void updateState() {
        boolean hasAllContent = AppProfile.getInstance().hasAllContent();
        // INVISIBLE rather than GONE keeps the button's space in the layout once all content is
        // owned.
        int visibility = hasAllContent ? View.INVISIBLE : View.VISIBLE;
        takeAllBtn.setVisibility(visibility);
        takeAllIcon.setVisibility(visibility);
    }

    private boolean validateClickTime() {
        // lastClickTime is updated even when a click is rejected, so steady clicks under a second
        // apart keep failing: of clicks at 0, 600 and 1300 ms, only the first passes, because each
        // gap is measured from the previous try. This one check is shared by the buttons and by
        // the buy, download and watch callbacks.
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastClickTime;
        lastClickTime = currentTime;
        return elapsed > deltaTime;
    }
}
