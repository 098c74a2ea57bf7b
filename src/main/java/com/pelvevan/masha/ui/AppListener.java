/*
 * Callback contract through which a fragment asks its host to play a list of episode items or to
 * close a fragment.
 */
package com.pelvevan.masha.ui;

import com.pelvevan.masha.api.response.entity.Item;

import java.util.List;

public interface AppListener {
    void playEpisodes(List<Item> episodes);
    void closeFragment(boolean closeSearchFragment);
}
