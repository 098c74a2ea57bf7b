/*
 * Shows a dialog offering monthly, half-yearly and yearly subscriptions, with prices read from
 * Google Play in-app billing. The caller passes the server's subscription items through show or
 * create, and onAttach injects the bus. onViewCreated then binds the views and calls getPrices,
 * which starts billing setup and, on success, queries details for each item's Play id.
 * mQueryFinishedListener turns those details into prices, fills or hides each banner, and swaps
 * the loader for the controlbar. Taps and failures are reported as events on the bus; taps and
 * query failures also dismiss the dialog.
 */
package com.pelvevan.masha.ui.takeall;

import android.content.Context;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.api.PelveVanApi;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.Price;
import com.pelvevan.masha.event.BuyEvent;
import com.pelvevan.masha.event.ErrorEvent;
import com.pelvevan.masha.purchase.IabHelper;
import com.pelvevan.masha.purchase.IabResult;
import com.pelvevan.masha.purchase.Inventory;
import com.pelvevan.masha.purchase.SkuDetails;
import com.pelvevan.masha.ui.base.BaseDialogFragment;
import com.pelvevan.masha.util.Items;
import com.squareup.otto.Bus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TakeAllFragment extends BaseDialogFragment {
    @Bind(R.id.year_banner)
    View yearBannerView;
    @Bind(R.id.half_year_banner)
    View halfYearBannerView;
    @Bind(R.id.month_banner)
    View monthBannerView;
    @Bind(R.id.year_price)
    TextView yearPriceField;
    @Bind(R.id.one_month_price)
    TextView monthPriceField;
    @Bind(R.id.six_months_price)
    TextView halfYearPriceField;
    @Bind(R.id.month_subscription)
    Button monthBtn;
    @Bind(R.id.year_subscription)
    Button yearBtn;
    @Bind(R.id.half_year_subscription)
    Button halfYearBtn;
    @Bind(R.id.loader)
    ProgressBar loader;
    @Bind(R.id.controlbar)
    ViewGroup controlbar;

    @Inject
    Bus bus;
    /**
     * Created in getPrices; the setup callback checks it for null before it queries inventory.
     */
    private IabHelper mHelper;

    public static void show(@NonNull FragmentManager fm, @NonNull List<Item> subscriptions) {
        TakeAllFragment fragment = create(subscriptions);
        fragment.show(fm, "takeAll");
    }

    @NonNull
    public static TakeAllFragment create(@NonNull List<Item> subscriptions) {
        TakeAllFragment fragment = new TakeAllFragment();
        fragment.setSubscriptions(subscriptions);
        return fragment;
    }

    /**
     * Items matched by subscription type "monthly", "half_yearly" or "yearly". This must be set,
     * as create does, before the view is created, because getPrices, the query listener and the
     * click handlers all read it.
     */
    private List<Item> subscriptions;

    public void setSubscriptions(@NonNull List<Item> subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills bus and pelveVanApi before any view callback runs, since the click handlers
        // and billing callbacks post on bus.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_take_all, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come before getPrices, because the billing callbacks write to loader,
        // controlbar and the price fields.
        ButterKnife.bind(this, view);
        getPrices();
    }

    /**
     * The item found by type is posted unchanged and the dialog closes; the purchase itself is
     * left to whatever handles BuyEvent on the bus.
     */
    @OnClick(R.id.month_subscription)
    public void buyMonthSubscription() {
        Item item = Items.getItemBySubscriptionType("monthly", subscriptions);
        bus.post(new BuyEvent(item));
        dismiss();
    }

    @OnClick(R.id.half_year_subscription)
    public void buyHalfYearSubscription() {
        Item item = Items.getItemBySubscriptionType("half_yearly", subscriptions);
        bus.post(new BuyEvent(item));
        dismiss();
    }

    @OnClick(R.id.year_subscription)
    public void buyYearSubscription() {
        Item item = Items.getItemBySubscriptionType("yearly", subscriptions);
        bus.post(new BuyEvent(item));
        dismiss();
    }

    private void updateSubscriptions() {
    }

    @Inject
    PelveVanApi pelveVanApi;

    /**
     * Runs after queryInventoryAsync. On failure it posts a billing error message and closes the
     * dialog. On success it looks up SkuDetails for the three Play ids and builds a Price from
     * each.
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                String message = IabHelper.getBillingError(getContext(), result.getResponse());
                bus.post(new ErrorEvent(message));
                dismiss();
            } else {
                // The loader is hidden and the controlbar shown before the prices are checked, so
                // even the all-missing path reveals the controls just before dismiss.
                loader.setVisibility(View.GONE);
                controlbar.setVisibility(View.VISIBLE);
                Item monthlyItem = Items.getItemBySubscriptionType("monthly", subscriptions);
                Item yearItem = Items.getItemBySubscriptionType("yearly", subscriptions);
                Item halfYearItem = Items.getItemBySubscriptionType("half_yearly", subscriptions);
                String MONTHLY_SKU = Items.getGooglePlayId(monthlyItem);
                String YEARLY_SKU = Items.getGooglePlayId(yearItem);
                String HALF_YEARLY_SKU = Items.getGooglePlayId(halfYearItem);
                SkuDetails monthlyDetails = inventory.getSkuDetails(MONTHLY_SKU);
                SkuDetails yearDetails = inventory.getSkuDetails(YEARLY_SKU);
                SkuDetails halfYearDetails = inventory.getSkuDetails(HALF_YEARLY_SKU);
                Price monthlyPrice = Price.fromSkuDetails(monthlyDetails);
                Price yearPrice = Price.fromSkuDetails(yearDetails);
                Price halfYearPrice = Price.fromSkuDetails(halfYearDetails);
                // The dialog closes with no_subscriptions only when none of the three has a price.
                // With one or two prices, setSubscription hides the rest; for example, a yearly
                // price alone leaves only the year banner visible.
                if (monthlyPrice == null && yearPrice == null && halfYearPrice == null) {
                    bus.post(new ErrorEvent(getContext().getString(R.string.no_subscriptions)));
                    dismiss();
                } else {
                    // The month banner uses INVISIBLE, so its space stays in the layout, while the
                    // half-year and year banners use GONE and collapse.
                    setSubscription(monthBannerView, monthPriceField, monthBtn, "monthly", monthlyPrice, View.INVISIBLE);
                    setSubscription(halfYearBannerView, halfYearPriceField, halfYearBtn, "half_yearly", halfYearPrice, View.GONE);
                    setSubscription(yearBannerView, yearPriceField, yearBtn, "yearly", yearPrice, View.GONE);
                }
            }
        }
    };

    /**
     * A null price hides the container with invisibleState and leaves its texts as they are.
     * Otherwise the price field gets the price string as MessageFormat argument 0, and the button
     * gets the per-day amount as argument 0 and the currency sign as argument 1.
     */
    private void setSubscription(View container, TextView priceField, Button button, String subscriptionType, Price price, int invisibleState) {
        if (price == null) {
            container.setVisibility(invisibleState);
        } else {
            // The billing reply arrives asynchronously, so the fragment may no longer be attached
            // to its activity by then; isAdded skips the text updates in that case, since
            // getActivity would return null.
            if (isAdded()) {
                priceField.setText(MessageFormat.format(getActivity().getString(R.string.price_for), price.getPriceString(getContext())));
                button.setText(MessageFormat.format(getActivity().getString(R.string.price_per_day), price.getPricePerDay(subscriptionType), price.getPriceSign(getContext())));
            }
        }
    }

    private void getPrices() {
        // Passed to IabHelper together with the activity. Setup runs asynchronously and reports
        // through the listener below.
        String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkV1jU36uMRFI34eOHtj9eO11HTlBDEQWiS3nIoq7JYQpsf9UrkKPbeMpTuJDPOKtqdufb+eLxbZDBMa1XIA7mb5q7M4sIHHsolfCXtZMdIwvQ/7Z4NVMRVCLnBUGN2QcJRhO2Hzpt+fh9Y+e2agjPE+AJAK0YL3syYvz6gQkgAtU9Nacz93y7svHEIeFhnhRqKTutCf2zz0NlX5upu2wkIof+RCGbitWA06HEdCrDbkWsm5REdnmZr26VE2KZ5kuYn+XZPmxmXj5219XMeT37rN8QFgLGAGE6c1z7Qfmi3HfnuDb1Hibb3ZHvWEiZ/yZji/N+D6mDDWqbukfS3/x4wIDAQAB";
        mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // A setup failure posts the error but, unlike a failed query, does not dismiss the
                // dialog, so the loader stays visible.
                if (!result.isSuccess()) {
                    Log.d("GetPrice", "Problem setting up in-app billing: " + result);
                    String message = IabHelper.getBillingError(getContext(), result.getResponse());
                    bus.post(new ErrorEvent(message));
                    return;
                }

                if (mHelper == null) return;

                Item monthlyItem = Items.getItemBySubscriptionType("monthly", subscriptions);
                Item yearItem = Items.getItemBySubscriptionType("yearly", subscriptions);
                Item halfYearItem = Items.getItemBySubscriptionType("half_yearly", subscriptions);
                String MONTHLY_SKU = Items.getGooglePlayId(monthlyItem);
                String YEARLY_SKU = Items.getGooglePlayId(yearItem);
                String HALF_YEARLY_SKU = Items.getGooglePlayId(halfYearItem);

                // Only non-null Play ids are queried; for example, if the half-yearly item has no
                // id, the list holds two SKUs.
                List<String> additionalSkuList = new ArrayList<>();
                if(MONTHLY_SKU != null) additionalSkuList.add(MONTHLY_SKU);
                if(YEARLY_SKU != null) additionalSkuList.add(YEARLY_SKU);
                if(HALF_YEARLY_SKU != null) additionalSkuList.add(HALF_YEARLY_SKU);
                // The result arrives in mQueryFinishedListener, which runs the price and
                // visibility logic.
                mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
            }
        });
    }
}
