/*
 * Runs the info dialog. On attach it gets its bus and API client from the app component; once the
 * view exists, it shows the delete button only when downloaded items exist, writes the version
 * label and starts loading advertised apps. Loaded apps go to the AppsView, whose taps come back
 * through showApp to open that app's store page. Load failures and offline taps are posted to the
 * bus as ErrorEvents rather than shown here. Deleting posts a ContentManagerEvent and dismisses
 * the dialog.
 */
package com.pelvevan.masha.ui.info;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.ads.HeyzapUtils;
import com.pelvevan.masha.api.PelveVanApi;
import com.pelvevan.masha.api.request.AdsListParams;
import com.pelvevan.masha.api.response.entity.AdApp;
import com.pelvevan.masha.event.ContentManagerEvent;
import com.pelvevan.masha.event.ErrorEvent;
import com.pelvevan.masha.ui.base.BaseDialogFragment;
import com.pelvevan.masha.util.Feedback;
import com.pelvevan.masha.util.Intents;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InfoFragment extends BaseDialogFragment implements AppsView.Callback {

    private static final String WEB_SITE_URL = "http://studio.example/";
    private static final String TWITTER_URL = "https://twitter.com/examplestudio";
    private static final String FACEBOOK_URL = "https://www.facebook.com/examplestudio/";
    private static final String VK_URL = "https://vk.com/examplestudio";

    @Inject Bus bus;
    @Inject PelveVanApi pelveVanApi;

    @Bind(R.id.apps) AppsView appsView;
    @Bind(R.id.app_version) TextView versionView;
    @Bind(R.id.delete) ImageButton deleteBtn;

    /**
     * Set by loadApps and unsubscribed in onDetach, so a load that finishes after detach does not
     * reach the released views.
     */
    private Subscription subscription;
    /**
     * Set through show() before the view exists, and read only in onViewCreated to choose the
     * delete button's visibility.
     */
    private boolean hasDownloadedItems;
    /**
     * Each flag records a long press on one social button since the last test-screen launch; flags
     * stay set across presses, in any order.
     */
    private boolean vkPressed;
    private boolean twPressed;
    private boolean fbPressed;

    public static void show(@NonNull FragmentManager fm, boolean hasDownloadedItems) {
        InfoFragment fragment = new InfoFragment();
        fragment.setHasDownloadedItems(hasDownloadedItems);
        fragment.show(fm, "info");
    }

    public boolean isHasDownloadedItems() {
        return hasDownloadedItems;
    }

    public void setHasDownloadedItems(boolean hasDownloadedItems) {
        this.hasDownloadedItems = hasDownloadedItems;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection happens here so that bus and pelveVanApi are ready before onViewCreated uses
        // them.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        deleteBtn.setVisibility(hasDownloadedItems ? View.VISIBLE : View.GONE);
        // The version number is a fixed string formatted into the version_format resource.
        versionView.setText(getString(R.string.version_format, "4.0.1"));
        appsView.setCallback(this);
        loadApps();
    }

    @Override
    public void onDetach() {
        subscription.unsubscribe();

        super.onDetach();
    }

    private void loadApps() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();

        // The screen size in pixels is sent with the request. The response is unwrapped to its ads
        // list, fetched on the io scheduler and delivered on the main thread, where views may be
        // updated.
        subscription = pelveVanApi.adsList(getContext(),
                        new AdsListParams.Builder()
                                .displayHeight(dm.heightPixels)
                                .displayWidth(dm.widthPixels)
                                .build())
                .map(response -> response.result.ads)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        apps -> displayApps(apps),
                        error -> showError(error));
    }

    private void showError(Throwable error) {
        // A Throwable with no message is passed on as an ErrorEvent with a null message.
        showError(error.getMessage());
    }

    private void showError(String message) {
        bus.post(new ErrorEvent(message));
    }

    private void displayApps(@NonNull List<AdApp> apps) {
        appsView.bindTo(apps);
    }

    private void openApp(final String packageName) {
        // When offline, the tap posts an error instead of launching, the same as openUrl and
        // sendFeedback.
        if (PelveVanApi.isNetworkAvailable(getContext())) {
            try {
                // The market: scheme opens an installed store app; when none is found,
                // ActivityNotFoundException falls back to the store's web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else {
            showError(getContext().getString(R.string.network_link_offline_error));
        }
    }

    @Override
    public void showApp(@NonNull AdApp app) {
        openApp(app.id);
    }

    @OnClick(R.id.app_logo)
    public void openWebSite() {
        openUrl(WEB_SITE_URL);
    }

    @OnClick(R.id.facebook)
    public void openFacebook() {
        openUrl(FACEBOOK_URL);
    }

    @OnLongClick(R.id.facebook)
    public boolean openFacebookLong() {
        // Setting the flag before the check lets this press complete the set when the other two
        // were pressed earlier.
        fbPressed = true;
        verifyStartTestActivity();
        return true;
    }

    @OnClick(R.id.twitter)
    public void openTwitter() {
        openUrl(TWITTER_URL);
    }

    @OnLongClick(R.id.twitter)
    public boolean openTwitterLong() {
        twPressed = true;
        verifyStartTestActivity();
        return true;
    }

    @OnClick(R.id.vk)
    public void openVk() {
        openUrl(VK_URL);
    }

    @OnLongClick(R.id.vk)
    public boolean openVkLong() {
        vkPressed = true;
        verifyStartTestActivity();
        return true;
    }

    @OnClick(R.id.feedback)
    public void sendFeedback() {
        if (PelveVanApi.isNetworkAvailable(getContext())) {
            Feedback.send(getContext());
        } else {
            showError(getContext().getString(R.string.network_link_offline_error));
        }
    }

    private void openUrl(String url) {
        if (PelveVanApi.isNetworkAvailable(getContext())) {
            Intents.openUrl(getContext(), url);
        } else {
            showError(getContext().getString(R.string.network_link_offline_error));
        }
    }

    @OnClick(R.id.delete)
    public void deleteDownloadedEpisodes() {
        bus.post(new ContentManagerEvent());
        // The dialog dismisses right after posting, and bus subscribers handle the event.
        close();
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    // Opens the ads test screen once all three social buttons have been long-pressed.
    private void verifyStartTestActivity() {
        // Flags are cleared only after a launch, so another full round of three long presses is
        // needed to open the test screen again.
        if (twPressed && vkPressed && fbPressed) {
            HeyzapUtils.getInstance().startTestActivity();
            twPressed = false;
            vkPressed = false;
            fbPressed = false;
        }
    }

}
