/*
 * A row of two episode cells that passes both cells' select and deselect calls on to a single
 * outer callback. onFinishInflate binds the cells and makes the row their callback. bindTo then
 * fills the cells from an EpisodeRowItemInfo.
 */
package com.pelvevan.masha.ui.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;

public class EpisodeRowItem extends LinearLayout implements EpisodeCellItem.Callback {

    @Bind(R.id.firstCell)
    EpisodeCellItem firstCell;

    @Bind(R.id.secondCell)
    EpisodeCellItem secondCell;

    public EpisodeRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(@Nullable EpisodeCellItem.Callback callback) {
        this.callback = callback;
    }

    public void bindTo(@NonNull EpisodeRowItemInfo item) {

        firstCell.bindTo(item.getFirstColumnData());

        EpisodeCellItemInfo secondData = item.getSecondColumnData();

        secondCell.bindTo(secondData);
        // INVISIBLE rather than GONE keeps the empty second slot's space in the layout, and an
        // invisible cell cannot be clicked.
        secondCell.setVisibility(secondData == null ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        firstCell.setCallback(this);
        secondCell.setCallback(this);

    }

    private EpisodeCellItem.Callback callback;

    /**
     * Forwards to the callback given to setCallback, which must be set before any cell is clicked.
     */
    @Override
    public void select(Item episode) {
        callback.select(episode);
    }

    @Override
    public void deselect(Item episode) {
        callback.deselect(episode);
    }
}
