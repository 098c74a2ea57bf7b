/*
 * Shows an info dialog with the app version, a web site link, three social links, a feedback
 * action and, when episodes are downloaded, a delete button. show builds the fragment and sets the
 * downloaded flag before display; onAttach injects the bus, and onViewCreated binds the views and
 * applies that flag. Link and feedback taps first check network access and post an ErrorEvent on
 * the bus when offline. Delete posts a ContentManagerEvent and dismisses the dialog. Long-pressing
 * all three social buttons starts a test activity.
 */
package com.pelvevan.masha.ui.infoempty;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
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
import com.pelvevan.masha.event.ContentManagerEvent;
import com.pelvevan.masha.event.ErrorEvent;
import com.pelvevan.masha.ui.base.BaseDialogFragment;
import com.pelvevan.masha.util.Feedback;
import com.pelvevan.masha.util.Intents;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class InfoEmptyFragment extends BaseDialogFragment {
    private final static String WEB_SITE_URL = "http://examplestudio.example/";
    private final static String FACEBOOK_URL = "https://www.facebook.com/examplestudio/";
    private final static String TWITTER_URL = "https://twitter.com/ExampleStudio";
    private final static String VK_URL = "https://vk.com/examplestudio";

    @Inject Bus bus;

    @Bind(R.id.delete) ImageButton deleteBtn;
    @Bind(R.id.app_version) TextView versionView;

    /**
     * Read only in onViewCreated, so it must be set before the view is created, as show does.
     */
    private boolean hasDownloadedItems;

    /**
     * There is one flag per social button, set by its long press. The flags persist across presses
     * until all three are set, in any order; verifyStartTestActivity then resets them.
     */
    private boolean twPressed;
    private boolean vkPressed;
    private boolean fbPressed;

    public static void show(@NonNull FragmentManager fm, boolean hasDownloadedItems) {
        InfoEmptyFragment infoEmptyFragment = new InfoEmptyFragment();
        infoEmptyFragment.setHasDownloadedItems(hasDownloadedItems);
        infoEmptyFragment.show(fm, "infoempty");
    }

    public boolean isHasDownloadedItems() {
        return hasDownloadedItems;
    }

    public void setHasDownloadedItems(boolean hasDownloadedItems) {
        this.hasDownloadedItems = hasDownloadedItems;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        // Injection happens here so that bus is set before any click handler can post to it.
        MashaApp.from(context).appComponent().inject(this);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_empty, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // GONE rather than INVISIBLE removes the delete button from the layout when nothing is
        // downloaded.
        deleteBtn.setVisibility(hasDownloadedItems ? View.VISIBLE : View.GONE);
        // The version text is a fixed string passed into the version_format resource.
        versionView.setText(getString(R.string.version_format, "4.0.1"));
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
        fbPressed = true;
        verifyStartTestActivity();
        // Returning true consumes the long press, so the normal click that opens the link does not
        // also fire.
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
        // When offline, the feedback action is skipped and the error is reported through the bus
        // instead of shown by this dialog.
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
        // The dialog only signals the delete through the bus; whatever subscribes to
        // ContentManagerEvent does the work, and the dialog then closes.
        bus.post(new ContentManagerEvent());
        close();
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    private void showError(String message) {
        bus.post(new ErrorEvent(message));
    }

    private void verifyStartTestActivity() {
        // Example: long-press Twitter, then VK, then Facebook. Only the third call sees all three
        // flags true, so it starts the test activity and clears the flags, and the whole sequence
        // must be repeated to trigger it again.
        if(twPressed && vkPressed && fbPressed){
            HeyzapUtils.getInstance().startTestActivity();
            //reset flags
            twPressed = false;
            vkPressed = false;
            fbPressed = false;
        }
    }
}
