/*
 * Base screen for choosing episodes from a vertical list, with a top bar, a bottom bar and
 * animated entry and exit. A subclass calls the five-argument onCreateView with its layouts and
 * overrides getDataProvider to supply the rows; onCreateView binds the views, counts selectable
 * cells into mTotal, builds the adapter and slides the controls in. The adapter reports each cell
 * toggle through select and deselect, which keep mSelectedCount and the button states in step. The
 * select-all button flips every cell at once. back slides the bars out and, when the top bar
 * finishes, asks appListener to close the fragment.
 */
package com.pelvevan.masha.ui.managers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.data.Series;
import com.pelvevan.masha.ui.AppListener;

import java.util.ArrayList;
import java.util.List;

public class BaseManager extends Fragment implements EpisodeRowsAdapter.Callback {
    /**
     * Rows shown by the list; each row is a header or holds up to two cells.
     */
    protected List<EpisodeRowItemInfo> mDataProvider;
    protected EpisodeRowsAdapter mAdapter;
        /**
         * Number of selected cells, changed by select, deselect and selectAllEpisodes; updateState
         * reads it to enable the action button.
         */
        protected int mSelectedCount = 0;
        /**
         * Number of selectable cells across all rows, as counted by getTotal.
         */
        protected int mTotal = 0;
    @Bind(R.id.select_all_button) Button mSelectAllButton;
    @Bind(R.id.back_button) Button mBackButton;
    @Bind(R.id.action_button) Button mActionButton;
    @Bind(R.id.listView) RecyclerView mListView;
    @Bind(R.id.top_container) ViewGroup mTopContainer;
    @Bind(R.id.bottom_container) ViewGroup mBottomContainer;


    protected List<Series> serials;

    /**
     * Must be set before back is used, because the exit animation ends by calling close on it.
     */
    protected AppListener appListener;

    public List<Series> getSerials() {
        return serials;
    }

    public void setSerials(List<Series> serials) {
        this.serials = serials;
    }

    public AppListener getAppListener() {
        return appListener;
    }

    public void setAppListener(AppListener appListener) {
        this.appListener = appListener;
    }

    /**
     * Extra layoutId and rowLayoutId let each subclass pick its own screen and row layouts while
     * sharing the setup.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState,
                             int layoutId, int rowLayoutId) {
        View v = inflater.inflate(layoutId, null, false);
        // Binding must come first, because every later step uses the bound views.
        ButterKnife.bind(this, v);

        mListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL , false));

        mDataProvider = getDataProvider();
        // mTotal is computed once here from the rows present at creation; later changes to the
        // rows do not update it.
        mTotal = getTotal(mDataProvider);

        mAdapter = new EpisodeRowsAdapter(this, mDataProvider, rowLayoutId);

        mListView.setAdapter(mAdapter);

        showControls();

        // On a first creation mSelectedCount is 0, so this disables and dims the action button and
        // shows the select-all label.
        updateState();

        return v;
    }

    @OnClick(R.id.back_button)
    public void back(){
        hideControls();
    }

    protected void showControls(){
        // The controls enter together over 500 ms: the list fades in while the top bar slides down
        // from one of its own heights above and the bottom bar slides up from one height below.
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        TranslateAnimation topAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF,-1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        topAnim.setInterpolator(new DecelerateInterpolator());
        topAnim.setDuration(500);
        topAnim.setFillAfter(true);
        topAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The containers become visible only as their slide starts, so they do not flash
                // in their final place first.
                mTopContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        TranslateAnimation bottomAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        bottomAnim.setInterpolator(new DecelerateInterpolator());
        bottomAnim.setDuration(500);
        bottomAnim.setFillEnabled(true);
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mBottomContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Clearing any running animation first lets a new show or hide replace one still in
        // progress.
        mListView.clearAnimation();
        mTopContainer.clearAnimation();
        mBottomContainer.clearAnimation();

        mListView.startAnimation(fadeIn);
        mTopContainer.startAnimation(topAnim);
        mBottomContainer.startAnimation(bottomAnim);
    }

    protected void hideControls(){
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(500);

        TranslateAnimation topAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,-1.0f
        );
        topAnim.setInterpolator(new DecelerateInterpolator());
        topAnim.setDuration(500);
        topAnim.setFillAfter(true);
        topAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the top bar's slide drives closing, so close runs only after this 500
                // ms slide finishes, not on the back tap itself.
                mTopContainer.setVisibility(View.INVISIBLE);
                close();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        TranslateAnimation bottomAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        bottomAnim.setInterpolator(new DecelerateInterpolator());
        bottomAnim.setDuration(500);
        bottomAnim.setFillEnabled(true);
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBottomContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mListView.clearAnimation();
        mTopContainer.clearAnimation();
        mBottomContainer.clearAnimation();

        mListView.startAnimation(fadeOut);
        mTopContainer.startAnimation(topAnim);
        mBottomContainer.startAnimation(bottomAnim);
    }

    private void close(){
        appListener.closeFragment(false);
    }

    /**
     * Headers count 0, a full row counts 2 and any other row counts 1. For rows [header, full,
     * half] the total is 3, the value select-all assigns to mSelectedCount.
     */
    private int getTotal(@NonNull List<EpisodeRowItemInfo> dataProvider) {
        int total = 0;
        for (EpisodeRowItemInfo item : dataProvider) {
            if (item.isHeader()) {
            } else if (item.isFullData()) {
                total += 2;
            } else {
                total++;
            }
        }
        return total;
    }

    /**
     * onCreateView passes this result to getTotal, which iterates it, so a subclass supplies the
     * rows here.
     */
    protected List<EpisodeRowItemInfo> getDataProvider() {
        return null;
    }

    /**
     * Keeps only the episodes AppProfile reports as available, in their original order. Null input
     * gives null, and an empty list gives an empty list.
     */
    protected List<Item> getEpisodes(List<Item> episodes) {
        if(episodes == null){
            return null;
        }

        AppProfile appProfile = AppProfile.getInstance();

        List<Item> availableEpisodes = new ArrayList<>();

        for (Item e : episodes) {
            if (appProfile.isEpisodeAvailable(e)) {
                availableEpisodes.add(e);
            }
        }

        return availableEpisodes;
    }

    @OnClick(R.id.select_all_button)
    public void selectAllEpisodes() {
        // The button toggles: with nothing selected it selects all, otherwise it clears all. For
        // example, with 2 of 5 selected, a tap deselects every cell and sets the count to 0.
        boolean select = mSelectedCount <= 0;

        for (EpisodeRowItemInfo episodeRowItemInfo : mDataProvider) {
            EpisodeCellItemInfo firstItemInfo = episodeRowItemInfo.getFirstColumnData();
            EpisodeCellItemInfo secondItemInfo = episodeRowItemInfo.getSecondColumnData();
            if (firstItemInfo != null) {
                firstItemInfo.setSelected(select);
            }
            if (secondItemInfo != null) {
                secondItemInfo.setSelected(select);
            }
        }

        // The count jumps straight to mTotal or 0 instead of counting cells, relying on mTotal
        // matching the cells marked above.
        mSelectedCount = select ? mTotal : 0;
        // The whole list is refreshed because any row's cells may have changed.
        mAdapter.notifyDataSetChanged();
        updateState();
    }

    private void updateState() {
        // The action button is usable only with at least one selection; at 0 it stays visible but
        // at half opacity.
        mActionButton.setEnabled(mSelectedCount > 0);
        mActionButton.setAlpha(mSelectedCount > 0 ? 1f : 0.5f);
        mSelectAllButton.setText(mSelectedCount > 0 ? R.string.deselect_all : R.string.select_all);
    }

    /**
     * Called by the adapter when a cell is checked. The episode itself is not used; only the count
     * changes.
     */
    @Override public void select(Item episode) {
        mSelectedCount++;
        updateState();
    }

    @Override public void deselect(Item episode) {
        mSelectedCount--;
        updateState();
    }
}
