/*
 * Shows episodes grouped by series so the user can pick some, then sends the picked ones to the
 * AppListener to play. getDataProvider builds a header row for each series that has episodes,
 * followed by rows of two cells. seePlaylist reads the selection flags back from mDataProvider.
 * Unlike ContentFragment, the episode list for each series comes from getEpisodes rather than from
 * a downloaded-only filter.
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
import com.pelvevan.masha.data.Series;
import com.pelvevan.masha.ui.AppListener;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends BaseManager {

    public static PlaylistFragment newInstance(AppListener appListener, List<Series> serials) {

        PlaylistFragment playlist = new PlaylistFragment();

        playlist.setSerials(serials);
        playlist.setAppListener(appListener);

        return playlist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return onCreateView(inflater,
                container,
                savedInstanceState,
                R.layout.fragment_playlist,
                R.layout.episode_row_blue_item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injects this fragment from the app component once it is attached to a context.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.action_button)
    public void seePlaylist() {
        List<Item> selectedEpisodes = new ArrayList<>();
        // Header rows have null columns and are skipped. Picked episodes are collected row by row,
        // first column before second, and this is the order handed to playEpisodes.
        for (EpisodeRowItemInfo item: mDataProvider) {
            EpisodeCellItemInfo firstColData = item.getFirstColumnData();
            EpisodeCellItemInfo secondColData = item.getSecondColumnData();
            if (firstColData != null && firstColData.isSelected())
                selectedEpisodes.add(firstColData.getEpisode());
            if (secondColData != null && secondColData.isSelected())
                selectedEpisodes.add(secondColData.getEpisode());
        }
        // Called even with an empty list when nothing is selected.
        appListener.playEpisodes(selectedEpisodes);
    }

    @Override
    protected List<EpisodeRowItemInfo> getDataProvider() {

        List<EpisodeRowItemInfo> result = new ArrayList<>();

        if (serials != null) {
            for (Series item : serials) {

                List<Item> episodes = getEpisodes(item.episodes());

                // A series whose list is null or empty produces no rows, not even a header.
                if (episodes != null && episodes.size()>0) {
                    result.add(new EpisodeRowItemInfo(item.info()));

                    int total = episodes.size();

                    // Two episodes per row: for 3 episodes, i takes 0 and 2, giving rows (1:
                    // episodes 0 and 1) and (3: episode 2 and null).
                    for (int i = 0; i < total; i += 2) {

                        EpisodeCellItemInfo first = new EpisodeCellItemInfo(episodes.get(i));
                        EpisodeCellItemInfo second = (i < total - 1) ? new EpisodeCellItemInfo(episodes.get(i + 1)) : null;

                        result.add(new EpisodeRowItemInfo(i + 1,
                                first,
                                second));
                    }

                }
            }
        }

        return result;
    }
}
