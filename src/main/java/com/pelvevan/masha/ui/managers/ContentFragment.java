/*
 * Lists the episodes that are already downloaded, grouped by series, and deletes the ones the user
 * selects. getDataProvider turns the series list into rows: a header row for each series with at
 * least one downloaded episode, then rows of two episode cells. Selection is stored in each row's
 * cell info objects. deleteEpisodes reads that selection back from mDataProvider, deletes each
 * chosen file and posts a DeleteCompletedEvent on the injected bus. The bus is only filled in
 * onAttach, so deleting needs the fragment to be attached first.
 */
package com.pelvevan.masha.ui.managers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.data.Series;
import com.pelvevan.masha.event.DeleteCompletedEvent;
import com.pelvevan.masha.ui.AppListener;
import com.pelvevan.masha.util.Files;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ContentFragment extends BaseManager {

    /**
     * Puts the series list and listener straight into fields; nothing goes into the fragment's
     * arguments Bundle.
     */
    public static ContentFragment newInstance(AppListener appListener, List<Series> serials) {

        ContentFragment fragment = new ContentFragment();

        fragment.setSerials(serials);
        fragment.setAppListener(appListener);

        return fragment;
    }

    @Inject
    Bus bus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fills the @Inject bus field from the app component; deleteEpisodes posts on this bus.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        ButterKnife.bind(this, view);
    }

    @Override
    public List<Series> getSerials() {
        return serials;
    }

    @Override
    public void setSerials(List<Series> serials) {
        this.serials = serials;
    }

    @Override
    public AppListener getAppListener() {
        return appListener;
    }

    @Override
    public void setAppListener(AppListener appListener) {
        this.appListener = appListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return onCreateView(inflater,
                container,
                savedInstanceState,
                R.layout.fragment_content,
                R.layout.episode_row_yellow_item);
    }

    /**
     * Returns null for a null input. Otherwise it returns a new list, possibly empty, holding only
     * the episodes AppProfile reports as downloaded, in input order.
     */
    private List<Item> getDownloadedEpisodes(List<Item> episodes) {
        List<Item> result = null;

        if (episodes != null) {
            result = new ArrayList<Item>();
            AppProfile appProfile = AppProfile.getInstance();
            for (Item item: episodes) {
                if (appProfile.isEpisodeDownloaded(item))
                    result.add(item);
            }
        }

        return result;
    }

    @Override
    protected List<EpisodeRowItemInfo> getDataProvider() {

        List<EpisodeRowItemInfo> result = new ArrayList<>();

        if (serials != null) {
            for (Series item : serials) {

                List<Item> episodes = getDownloadedEpisodes(item.episodes());

                // A series with no downloaded episodes gets no header row at all.
                if (episodes != null && episodes.size()>0) {
                    result.add(new EpisodeRowItemInfo(item.info()));

                    int total = episodes.size();

                    // Pairs the episodes two per row. With 5 episodes this gives rows with
                    // firstIndex 1 (episodes 0 and 1), 3 (episodes 2 and 3) and 5 (episode 4 and
                    // null). When the count is odd, the last row's second cell is null.
                    for (int i = 0; i < total; i += 2) {

                        EpisodeCellItemInfo first = new EpisodeCellItemInfo(episodes.get(i));
                        EpisodeCellItemInfo second = (i < total - 1) ? new EpisodeCellItemInfo(episodes.get(i + 1)) : null;

                        // i + 1 is the 1-based position of the row's first episode within its
                        // series.
                        result.add(new EpisodeRowItemInfo(i + 1,
                                first,
                                second));
                    }

                }
            }
        }

        return result;
    }

    @OnClick(R.id.action_button)
    public void deleteEpisodes() {
        List<Item> selectedEpisodes = new ArrayList<>();
        // Header rows have null column data, so the null checks skip them. Episodes are gathered
        // row by row, first column before second.
        for (EpisodeRowItemInfo item: mDataProvider) {
            EpisodeCellItemInfo firstColData = item.getFirstColumnData();
            EpisodeCellItemInfo secondColData = item.getSecondColumnData();
            if (firstColData != null && firstColData.isSelected())
                selectedEpisodes.add(firstColData.getEpisode());
            if (secondColData != null && secondColData.isSelected())
                selectedEpisodes.add(secondColData.getEpisode());
        }

        for (Item episode: selectedEpisodes) {
            Files.deleteEpisodeFile(getContext(), episode);
        }

        // The event is posted even when nothing was selected, in which case it carries an empty
        // list.
        bus.post(new DeleteCompletedEvent(selectedEpisodes));

        hideControls();
    }
}
