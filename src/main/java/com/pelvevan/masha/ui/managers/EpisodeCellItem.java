/*
 * A selectable cell that shows one episode's number and title. The constructor inflates the layout
 * named by the cellLayout attribute into the cell itself. onFinishInflate then binds the two text
 * views, and bindTo fills them from an EpisodeCellItemInfo. A click flips the view's selected
 * state, writes the new state into the info object and reports it through the Callback.
 */
package com.pelvevan.masha.ui.managers;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;

public class EpisodeCellItem extends LinearLayout {

    private EpisodeCellItemInfo itemInfo;
    private Callback callback;

    public EpisodeCellItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    public void bindTo(EpisodeCellItemInfo item) {

        this.itemInfo = item;

        // A null item only clears itemInfo; the texts from the previous bind stay on screen.
        if (itemInfo != null) {
            Item episode = item.getEpisode();
            indexView.setText(""+episode.attributes.number);
            nameView.setText(episode.title);

            // Restores selection from the info object, so a recycled cell shows the state of the
            // episode it now holds.
            setSelected(item.isSelected());
        }
    }

    public interface Callback {
        void select(Item episode);
        void deselect(Item episode);
    }

    @Bind(R.id.indexView)
    TextView indexView;

    @Bind(R.id.nameView)
    TextView nameView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    protected void init(AttributeSet attrs) {

        // Reads the layout to inflate from the RowCell cellLayout attribute. With 0 as the default,
        // the attribute must be set in XML.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RowCell);
        int cellLayoutId = a.getResourceId(R.styleable.RowCell_cellLayout, 0);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(cellLayoutId, this);

        setOnClickListener(view -> changeState());
    }

    protected void changeState() {

        // The toggle starts from the view's own selected state, which bindTo keeps in step with
        // itemInfo.
        boolean newState = !isSelected();

        itemInfo.setSelected(newState);

        setSelected(newState);

        if (newState)
            callback.select(itemInfo.getEpisode());
        else
            callback.deselect(itemInfo.getEpisode());
    }

}
