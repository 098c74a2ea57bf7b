package com.pelvevan.masha.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevan.masha.AppHarness;
import com.pelvevan.masha.R;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.data.Content;
import com.pelvevan.masha.event.BuyEvent;
import com.pelvevan.masha.purchase.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final AppHarness h = new AppHarness();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void stop() {
        h.stop();
    }

    private void launch() {
        controller = h.launch();
        activity = controller.get();
    }

    /** The masha card at index (1001 is 0). */
    private View card(int index) {
        return ((ViewGroup) activity.findViewById(R.id.episodes_large)).getChildAt(index);
    }

    /** Waits for the latest dialog to have the view, then returns its text. */
    private static String dialogText(int id) {
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Waits for the purchase dialog's episode price, then taps buy episode; returns the season button's text. */
    private String buyEpisodeInDialog(int index) {
        card(index).findViewById(R.id.buy).performClick();
        // The dialog can show before the store's price arrives. Waiting on the exact price text
        // makes sure it has.
        AppHarness.waitFor(() -> dialogText(R.id.buy_episode).equals("29.00 rub."));
        String season = dialogText(R.id.buy_season);
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_episode).performClick();
        return season;
    }

    /** Completes the store screen of the last purchase flow with the given result. */
    private void storeAnswers(int resultCode, Intent data) {
        AppHarness.waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // Robolectric shows no store screen. The result is delivered by hand with the request code
        // the flow used.
        activity.onActivityResult(request.requestCode, resultCode, data);
    }

    private Item item(int id) {
        return Content.from(AppProfile.getInstance().getItemsListResponse().result).getItemById(id);
    }

    /** Buy on a paid episode opens the dialog with the store's price; an unpaid buy shows the billing error. */
    @Test
    public void purchaseDialogAndUnpaidBuy() {
        launch();
        // Card 2 is episode 1003. The store holds no payment for it, so buy fails at once with the
        // user-canceled error.
        assertTrue(buyEpisodeInDialog(2).startsWith("Buy the whole "));
        assertEquals(activity.getString(R.string.billing_error_user_canceled), dialogText(R.id.message));
        assertFalse(AppProfile.getInstance().isEpisodeAvailable(item(1003)));
    }

    /** A paid purchase is verified by the server, kept as purchased and announced: the card offers download. */
    @Test
    public void paidBuyMakesEpisodeAvailable() {
        // Both the store and the server must know the payment before launch; otherwise
        // verification cannot succeed.
        h.store.markPaid("episode1003");
        h.content.markPaid("episode1003");
        launch();
        buyEpisodeInDialog(2);
        storeAnswers(Activity.RESULT_OK, h.store.purchaseResult("episode1003"));
        // The card's buttons change only after the server verifies and the purchase event is
        // posted, so this is awaited.
        AppHarness.waitFor(() -> card(2).findViewById(R.id.watch_free_buy).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, card(2).findViewById(R.id.watch_online_download).getVisibility());
        assertTrue(AppProfile.getInstance().isEpisodeAvailable(item(1003)));
        assertTrue(h.content.methods.contains("payment.verify"));
    }

    /** Failed store answers show their billing error, and a purchase the server does not confirm stays locked. */
    @Test
    public void billingErrorPerFailure() {
        // Only the store knows this payment, so the fourth answer below reaches the server and is
        // refused.
        h.store.markPaid("episode1004");
        launch();
        Item episode = item(1004);
        // The answers, in order: canceled with no data, a response code of 6, an intent with no
        // extras, and a real purchase.
        Intent[] answers = {null, new Intent().putExtra(IabHelper.RESPONSE_CODE, 6), new Intent(),
                h.store.purchaseResult("episode1004")};
        int[] resultCodes = {Activity.RESULT_CANCELED, Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_OK};
        // The texts cover the first three answers only; the fourth is checked after the loop.
        int[] texts = {R.string.billing_error_user_canceled, R.string.billing_error_error, R.string.billing_error_general};
        for (int i = 0; i < answers.length; i++) {
            // Each round starts a new purchase flow, so every answer has its own request.
            activity.bus.post(new BuyEvent(episode));
            storeAnswers(resultCodes[i], answers[i]);
            if (i < texts.length) {
                assertEquals(activity.getString(texts[i]), dialogText(R.id.message));
            }
        }
        // The refusal arrives after payment.verify, as a message containing not paid.
        AppHarness.waitFor(() -> h.content.methods.contains("payment.verify") && dialogText(R.id.message).contains("not paid"));
        assertFalse(AppProfile.getInstance().isEpisodeAvailable(episode));
        assertEquals(activity.getString(R.string.billing_error_item_already_owned), IabHelper.getBillingError(activity, 7));
        // Code 9 and the helper's not-set-up code both show the general billing text.
        assertEquals(activity.getString(R.string.billing_error_general), IabHelper.getBillingError(activity, 9));
        assertEquals(activity.getString(R.string.billing_error_general), IabHelper.getBillingError(activity, IabHelper.IABHELPER_NOT_SET_UP));
    }

    /** The take-all dialog shows the three subscription prices from the store. */
    @Test
    public void takeAllPrices() {
        launch();
        activity.findViewById(R.id.take_all).performClick();
        assertEquals("199.00 rub. in total", dialogText(R.id.one_month_price));
        assertEquals("899.00 rub. in total", dialogText(R.id.six_months_price));
        assertEquals("1490.00 rub. in total", dialogText(R.id.year_price));
        assertEquals("7 rub. a day", dialogText(R.id.month_subscription));
    }

    /** Leaving the player on an unpaid episode offers the monthly subscription at its per-day price. */
    @Test
    public void subscriptionOfferAfterUnpaidEpisode() {
        launch();
        // The offer shows the subscription's price, so the store's price must be loaded first.
        AppHarness.waitFor(() -> AppProfile.getInstance().getPrice("sub_1_month") != null);
        // Card 2 is the unpaid episode 1003, watched through the free button.
        card(2).findViewById(R.id.watch_free).performClick();
        // An items.download call shows the player has asked the server for the episode.
        AppHarness.waitFor(() -> h.content.methods.contains("items.download"));
        activity.onBackPressed();
        AppHarness.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("advertisement") != null);
        assertEquals("7 days free, then only 7 rub. a day", dialogText(R.id.description));
    }

    /** At start a held subscription is checked: a running one takes the server's end time, an unknown one is dropped. */
    @Test
    public void subscriptionCheckedAtStart() {
        h.store.markPaid("sub_1_month");
        h.content.markPaid("sub_1_month");
        launch();
        activity.findViewById(R.id.take_all).performClick();
        // Called only to wait until the take-all dialog is filled.
        dialogText(R.id.one_month_price);
        ShadowDialog.getLatestDialog().findViewById(R.id.month_subscription).performClick();
        storeAnswers(Activity.RESULT_OK, h.store.purchaseResult("sub_1_month"));
        AppHarness.waitFor(() -> AppProfile.getInstance().hasActiveSubscription());

        // An end time of 1 is long past. The subscription is active after restart only if the
        // start-up check gets the server's end time.
        AppProfile.getInstance().changeTimeEndMcSubscription(1);
        restart();
        AppHarness.waitFor(() -> AppProfile.getInstance().hasActiveSubscription());

        // The key is unknown and the end time far ahead. The start-up check must still drop it, so
        // a stored end time alone does not keep a subscription.
        AppProfile.getInstance().getActiveSubscription().setKey("unknown");
        AppProfile.getInstance().changeTimeEndMcSubscription(Long.MAX_VALUE);
        restart();
        AppHarness.waitFor(() -> AppProfile.getInstance().getActiveSubscription() == null);
    }

    /**
     * Tears down the activity and clears AppProfile's static instance, so the relaunch does not
     * reuse the profile held in memory.
     */
    private void restart() {
        controller.pause().stop().destroy();
        AppHarness.resetStatic(AppProfile.class, "instance");
        launch();
    }
}
