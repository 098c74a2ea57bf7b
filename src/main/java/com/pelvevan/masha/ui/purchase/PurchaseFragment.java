/*
 * Dialog that offers to buy an episode, its season or everything, and shows the episode's Google
 * Play price. create stores the episode, season and episode count. onAttach injects the bus, and
 * onViewCreated binds the views and starts billing setup, whose callback queries inventory. The
 * query result swaps the loader for the control bar and prices the episode button. Each buy button
 * posts a BuyEvent or BuyAllEvent on the bus and dismisses the dialog, and billing failures are
 * posted as an ErrorEvent.
 */
package com.pelvevan.masha.ui.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.Price;
import com.pelvevan.masha.event.BuyAllEvent;
import com.pelvevan.masha.event.BuyEvent;
import com.pelvevan.masha.event.ErrorEvent;
import com.pelvevan.masha.purchase.IabHelper;
import com.pelvevan.masha.purchase.IabResult;
import com.pelvevan.masha.purchase.Inventory;
import com.pelvevan.masha.purchase.SkuDetails;
import com.pelvevan.masha.ui.base.BaseDialogFragment;
import com.pelvevan.masha.ui.components.CustomAlertDialog;
import com.pelvevan.masha.util.Items;
import com.squareup.otto.Bus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PurchaseFragment extends BaseDialogFragment {

    /**
     * Every buy action and error report goes through this bus, so it must be injected before any
     * click or billing callback runs.
     */
    @Inject Bus bus;

    @Bind(R.id.episode)EpisodeView episodeView;
    @Bind(R.id.buy_season) Button seasonBtn;
    @Bind(R.id.buy_episode) Button episodeBtn;
    @Bind(R.id.loader)ProgressBar loader;
    @Bind(R.id.controlbar)ViewGroup controlbar;

    /**
     * These are plain fields set by create, not saved in the arguments bundle or saved state, so
     * they hold values only on the instance that create built.
     */
    private Item episode, season;
    private int episodeCount;
    private IabHelper mHelper;

    /**
     * Callers must pass a non-null episode and season because onViewCreated and the billing
     * callbacks read them without checks.
     */
    public static void show(@NonNull FragmentManager fm, @NonNull Item episode, @NonNull Item season, int episodeCount) {
        PurchaseFragment fragment = create(episode, season, episodeCount);
        fragment.show(fm, "purchase");
    }

    @NonNull
    public static PurchaseFragment create(@NonNull Item episode, @NonNull Item season, int episodeCount) {
        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setEpisode(episode);
        fragment.setSeason(season);
        fragment.setEpisodeCount(episodeCount);
        return fragment;
    }

    public void setEpisode(@NonNull Item episode) {
        this.episode = episode;
    }

    public void setSeason(@NonNull Item season) {
        this.season = season;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting in onAttach, before onCreateView and onViewCreated, makes bus ready before any
        // view or click handler uses it.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        episodeView.bindTo(episode);

        // The season label formats buy_single_season with the lower-cased season description as
        // its first argument.
        String title = MessageFormat.format(getString(R.string.buy_single_season), season.description.toLowerCase());
        seasonBtn.setText(title);

        getPrice();
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.buy_episode)
    public void buyEpisode() {
        bus.post(new BuyEvent(episode));
        dismiss();
    }

    @OnClick(R.id.buy_season)
    public void buySeason() {
        // Only an episodeCount of exactly 12 buys the season at once; any other value, such as 10,
        // first shows a warning, and the season BuyEvent is posted only if OK is pressed.
        if (episodeCount == 12) {
            bus.post(new BuyEvent(season));
            dismiss();
        }
        else {
            CustomAlertDialog alert = new CustomAlertDialog(getContext(), getContext().getString(R.string.small_season_warning));
            alert.setOkListener(this::onSmallSeasonWarningConfirmed);
            alert.show();
        }
    }
    final void onSmallSeasonWarningConfirmed(DialogInterface dialog, int which) {
        continueBuySeason();
    }
    private void continueBuySeason() {
        bus.post(new BuyEvent(season));
        dismiss();
    }
    @OnClick(R.id.buy_all)
    public void buyAll() {
        bus.post(new BuyAllEvent());
        dismiss();
    }

    /**
     * Setup is asynchronous and reports to onBillingSetupFinished; mHelper is kept so that
     * callback can run the inventory query.
     */
    private void getPrice() {
        mHelper = new IabHelper(getActivity(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mHelper.startSetup(this::onBillingSetupFinished);
    }

    final void onBillingSetupFinished(IabResult result) {
        // On setup failure the billing response code is turned into a message and posted as an
        // ErrorEvent, and no inventory query runs.
        if (!result.isSuccess()) {
            Log.d("GetPrice", "Problem setting up in-app billing: " + result);
            String message = IabHelper.getBillingError(getContext(), result.getResponse());
            bus.post(new ErrorEvent(message));
        }
        else if (mHelper != null) {
            List<String> additionalSkuList = new ArrayList<>();

            String episodeSku = Items.getGooglePlayId(episode);
            String seasonSku = Items.getGooglePlayId(season);

            // A SKU is added only when getGooglePlayId returns non-null; the query runs even if
            // both are null and the list is empty.
            if (episodeSku != null) {
                additionalSkuList.add(episodeSku);
            }
            if (seasonSku != null) {
                additionalSkuList.add(seasonSku);
            }

            mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
        }
    }

    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // The callback can arrive after the dialog is dismissed, when getContext() may return
            // null, so it does nothing unless the fragment is still added.
            if (isAdded()) {
                if (result.isFailure()) {
                    String message = IabHelper.getBillingError(getContext(), result.getResponse());
                    bus.post(new ErrorEvent(message));
                }
                else {
                    loader.setVisibility(View.GONE);
                    controlbar.setVisibility(View.VISIBLE);

                    String episodeSku = Items.getGooglePlayId(episode);
                    // If the inventory holds no details for the episode SKU, for example because
                    // that SKU was null, the episode button is hidden instead of priced.
                    SkuDetails details = inventory.getSkuDetails(episodeSku);

                    if (details != null) {
                        Price price = Price.fromSkuDetails(details);
                        episodeBtn.setText(price.getPriceString(getContext()));
                    }
                    else {
                        episodeBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
}
