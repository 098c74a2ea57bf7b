/*
 * Dialog fragment that shows a subscription offer for one Item. show() creates it and stores the
 * item before display, and onAttach injects the event bus. onCreateView picks one of three layouts
 * from the item's subscription type, then onViewCreated binds the views and fills the text using
 * the price that AppProfile holds for the item's Google Play id. Tapping activate posts a BuyEvent
 * carrying the item and dismisses; tapping close only dismisses. The info container is resized on
 * resume and on every configuration change.
 */
package com.pelvevan.masha.ui.advertisement;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.data.Price;
import com.pelvevan.masha.event.BuyEvent;
import com.pelvevan.masha.ui.base.BaseDialogFragment;
import com.pelvevan.masha.util.DeviceSize;
import com.pelvevan.masha.util.Items;
import com.squareup.otto.Bus;

import java.text.MessageFormat;

import javax.inject.Inject;

public class AdvertisementFragment extends BaseDialogFragment {

    /**
     * The item lives only in this field, not in arguments or saved state. An instance the system
     * recreates with the no-argument constructor therefore has it null, and setBanner returns
     * without filling any text.
     */
    private Item bannerInfo;
    @Inject Bus bus;
    @Bind(R.id.container) ViewGroup container;
    @Bind(R.id.info_container) ViewGroup infoContainer;
    @Bind(R.id.description) TextView descriptionField;
    @Bind(R.id.price) TextView priceField;
    @Bind(R.id.image) ImageView imageView;

    /**
     * The item is set before the fragment is shown, so it is already present when onCreateView and
     * onViewCreated run.
     */
    public static void show(@NonNull FragmentManager fm, Item bannerInfo, String tag) {
        AdvertisementFragment advertisementFragment = new AdvertisementFragment();
        advertisementFragment.setBannerInfo(bannerInfo);
        advertisementFragment.show(fm, tag);
    }

    public Item getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(Item bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection happens on attach, so bus is set before any click handler can post to it.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeWidthAndHeight();
    }

    /**
     * Width comes from DeviceSize. Height is overridden only on non-tablets, so tablets keep the
     * height given in the layout. This method needs infoContainer, which is only bound after
     * onViewCreated.
     */
    private void changeWidthAndHeight() {
        int width = DeviceSize.getWidth(getContext());
        ViewGroup.LayoutParams layoutParams = infoContainer.getLayoutParams();
        layoutParams.width = width;

        if (!DeviceSize.isTablet(getContext())) {
            int height = DeviceSize.getHeight(getContext());
            layoutParams.height = height;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is chosen by case-insensitive match: "yearly" or "YEARLY" selects
        // advertisement3, "half_yearly" selects advertisement2, and anything else, including a
        // null type, falls to advertisement1.
        int resId;
        String subscriptionType = Items.getSubscriptionType(bannerInfo);
        if ("yearly".equalsIgnoreCase(subscriptionType)) {
            resId = R.layout.fragment_advertisement3;
        } else if ("half_yearly".equalsIgnoreCase(subscriptionType)) {
            resId = R.layout.fragment_advertisement2;
        } else {
            resId = R.layout.fragment_advertisement1;
        }
        return inflater.inflate(resId, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizing here rather than in onCreateView means the bound infoContainer already exists.
        changeWidthAndHeight();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first, because setBanner writes into the bound text fields.
        ButterKnife.bind(this, view);
        setBanner();

    }

    @OnClick(R.id.activate)
    public void activate() {
        // The event is posted before dismiss, so subscribers receive the item while the dialog is
        // still up.
        bus.post(new BuyEvent(bannerInfo));
        dismiss();
    }

    @OnClick(R.id.close)
    public void cancel() {
        dismiss();
    }

    private void setBanner() {
        // Without an item, payment info or Google Play entry there is no product to price, so the
        // layout's own text is left as is.
        if (bannerInfo == null || bannerInfo.paymentInfo == null || bannerInfo.paymentInfo.googleplay == null) {
            return;
        }
        String subscriptionType = Items.getSubscriptionType(bannerInfo);
        String googlePlayId = Items.getGooglePlayId(bannerInfo);
        Price price = AppProfile.getInstance().getPrice(googlePlayId);
        // pricePerDay is a long, so MessageFormat formats it with locale grouping; in an English
        // locale, 1234 becomes "1,234".
        long pricePerDay = price.getPricePerDay(subscriptionType);
        String priceSign = price.getPriceSign(getContext());
        if ("yearly".equalsIgnoreCase(subscriptionType)) {
            String fullPriceInfo = MessageFormat.format(getString(R.string.price_per_day_banner), pricePerDay, priceSign);
            descriptionField.setText(getString(R.string.year_subscription_banner));
            priceField.setText(fullPriceInfo);
         } else if ("half_yearly".equalsIgnoreCase(subscriptionType)) {
            String fullPriceInfo = MessageFormat.format(getString(R.string.price_per_day_banner), pricePerDay, priceSign);
            descriptionField.setText(getString(R.string.half_year_subscription_banner));
            priceField.setText(fullPriceInfo);
        } else {
            // In this branch the formatted string is parsed as HTML, the description carries the
            // price, and priceField is left unchanged.
            String description = MessageFormat.format(getContext().getString(R.string.seven_days_subscription_banner), pricePerDay, priceSign);
            Spanned descriptionSpanned = Html.fromHtml(description);
            descriptionField.setText(descriptionSpanned);
        }
    }
}
