/*
 * Custom FrameLayout that shows one episode. After inflation it binds its child views, and bindTo
 * then fills them from an Item: it sets up an image pager with a page indicator, then sets the
 * number, title and description text.
 */
package com.pelvevan.masha.ui.purchase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.ui.episode.EpisodeImagesAdapter;
import com.pelvevan.masha.ui.widget.CirclePageIndicator;

public class EpisodeView extends FrameLayout {

    @Bind(R.id.image_pager)ViewPager imagePager;
    @Bind(R.id.pager_indicator) CirclePageIndicator pagerIndicator;
    @Bind(R.id.number)TextView numberView;
    @Bind(R.id.title)TextView titleView;
    @Bind(R.id.description)TextView descriptionView;

    /**
     * Only the (Context, AttributeSet) constructor is declared, which is the one layout inflation
     * uses.
     */
    public EpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits for onFinishInflate because the child views exist only once this view's
        // children are inflated, so bindTo must not be called before this.
        ButterKnife.bind(this);
    }

    @SuppressLint("SetTextI18n")
    public void bindTo(@NonNull Item episode) {
        imagePager.setAdapter(new EpisodeImagesAdapter(getContext(), episode.id, episode.resources.screen));
        pagerIndicator.setViewPager(imagePager);

        // The number is turned into text with toString(), so a null attributes.number throws here.
        numberView.setText(episode.attributes.number.toString());
        titleView.setText(episode.title);
        descriptionView.setText(episode.description);
    }

}
