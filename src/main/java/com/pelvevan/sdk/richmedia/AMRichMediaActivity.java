/*
 * Shows a cached rich-media banner image full screen over a dimmed backdrop, with a close button
 * in the image's top corner. onCreate reads the banner content id and file extension from the
 * launching intent, builds the view tree in code, then loads the image file for the current
 * orientation, and reloads it on configuration changes. Every exit path (back key, backdrop tap,
 * close button, image tap) sends a broadcast limited to the app's own package, carrying the banner
 * id and a closeButton flag, then finishes. A later intent with FINISHED_ACTION set to true also
 * closes the screen.
 */
package com.pelvevan.sdk.richmedia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.general.PelveVanSdk;
import com.pelvevan.sdk.jsonrpc.items.AMRichmediaBanner;

public class AMRichMediaActivity extends Activity {
    /**
     * Extra keys read by init: an int banner content id and the image file extension string.
     */
    public static final String CONTENT_ID_KEY = "CONTENT_ID_KEY";
    public static final String EXTENSION_KEY = "EXTENSION_KEY";

    /**
     * Boolean extra checked in onNewIntent; when it is true, the running activity finishes itself.
     */
    public static final String FINISHED_ACTION = "FINISHED_ACTION";

    private static final String TAG = "AM_RichMediaActivity";

    private ImageView imageView;
    private FrameLayout imageContainer;

    /**
     * Set once by init and used both for the cached file name and for the bannerId extra of
     * outgoing broadcasts; without extras they keep their defaults, 0 and null.
     */
    private int currentBannerContentId;
    private String extension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init must fill the id and extension, and generateRichMediaLayout must
        // create imageView, before updateUI loads the bitmap into it.
        init();
        this.setContentView(generateRichMediaLayout());

        updateUI(this.getResources().getConfiguration());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // A missing extra defaults to false, so other new intents leave the screen open.
            boolean isFinish = intent.getBooleanExtra(FINISHED_ACTION, false);
            if (isFinish) {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only when the activity handles the change itself; reloads the image so that a
        // rotation swaps in the portrait or landscape file.
        updateUI(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is treated like the close button: the dismissal broadcast is sent and the event is
        // consumed, so default back handling never runs; finishing happens inside
        // sendCloseButtonIntent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendCloseButtonIntent();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        imageView.setImageBitmap(null);
        imageView.destroyDrawingCache();
        super.onDestroy();
    }

    /**
     * If the intent or its bundle is null, the problem is logged and both fields keep their
     * defaults.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            AMLogger.e(TAG, "Intent is null");
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                AMLogger.e(TAG, "Bundle is null");
            } else {
                extension = bundle.getString(EXTENSION_KEY);
                currentBannerContentId = bundle.getInt(CONTENT_ID_KEY);
                AMLogger.d(TAG, "currentBannerContentId: " + currentBannerContentId + " extension: " + extension);
            }
        }
    }

    private void initImage(String orientation) {
        // The path is the cache directory plus "/" plus the name AMRichmediaBanner builds from id,
        // orientation and extension; decodeFile returns null for a missing or undecodable file,
        // which leaves the view empty.
        String fileName = AMRichmediaBanner.getFileName(currentBannerContentId, orientation, extension);
        String pathFile = PelveVanSdk.getCacheDirectory() + "/" + fileName;
        Bitmap bitmap = BitmapFactory.decodeFile(pathFile);
        // Clears the old bitmap first, so the view no longer references it when the new one is
        // set.
        imageView.setImageBitmap(null);
        imageView.destroyDrawingCache();
        imageView.setImageBitmap(bitmap);
        AMLogger.d(TAG, "fileName: " + fileName);
    }

    private void updateUI(Configuration config) {
        // Orientations other than portrait or landscape, such as undefined, pass "empty" on to the
        // file name.
        String orientation = "empty";
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "portrait";
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "landscape";
        }
        initImage(orientation);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View generateRichMediaLayout() {
        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout mainContainer = new FrameLayout(this);
        mainContainer.setLayoutParams(mainLayoutParams);
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCloseButtonIntent();
            }
        });
        // ARGB colour: black at alpha b3, about 70% opaque, dimming whatever lies behind the
        // banner.
        mainContainer.setBackgroundColor(Color.parseColor("#b3000000"));

        FrameLayout.LayoutParams imageContainerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        imageContainerLayoutParams.gravity = Gravity.CENTER;
        imageContainer = new FrameLayout(this);
        imageContainer.setLayoutParams(imageContainerLayoutParams);


        FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        imageViewLayoutParams.gravity = Gravity.CENTER;
        imageView = new ImageView(this);
        imageView.setLayoutParams(imageViewLayoutParams);
        // CENTER_INSIDE with adjustViewBounds shrinks a large image to fit while keeping its
        // aspect ratio, and lets the wrap-content view take the scaled size.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOpenAppIntent();
            }
        });

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.gravity = Gravity.TOP | Gravity.END;
        ImageView button = new ImageView(this);
        button.setLayoutParams(buttonLayoutParams);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCloseButtonIntent();
            }
        });

        // The close icon is decoded from the byte array held in CloseButton, not from a resource.
        Bitmap buttonBitmap = BitmapFactory.decodeByteArray(CloseButton.array, 0, 4932);
        BitmapDrawable buttonDrawable = new BitmapDrawable(getResources(), buttonBitmap);
        // setBackground exists only from API 16, hence the TargetApi annotation; older devices
        // fall back to the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(buttonDrawable);
        } else {
            button.setBackgroundDrawable(buttonDrawable);
        }

        imageContainer.addView(imageView);
        imageContainer.addView(button);
        mainContainer.addView(imageContainer);

        return mainContainer;
    }

    private void closeActivity() {
        finish();
    }

    /**
     * The app's package name serves as both action and target package, so only receivers in this
     * app registered for that action get the broadcast; AMRichMediaReceiver reads closeButton true
     * as a dismissal.
     */
    private void sendCloseButtonIntent() {
        String packageName = getPackageName();
        AMLogger.d(TAG, "create intent for packageName: " + packageName);
        Intent intent = new Intent();
        intent.setAction(packageName);
        Bundle extras = new Bundle();
        extras.putBoolean("closeButton", true);
        extras.putInt("bannerId", currentBannerContentId);
        intent.putExtras(extras);
        intent.setPackage(packageName);
        sendBroadcast(intent);
        closeActivity();
    }

    /**
     * Same broadcast as sendCloseButtonIntent, except closeButton is false, which the receiver
     * handles as a banner tap.
     */
    private void sendOpenAppIntent() {
        String packageName = getPackageName();
        AMLogger.d(TAG, "create intent for packageName: " + packageName);
        Intent intent = new Intent();
        intent.setAction(packageName);
        Bundle extras = new Bundle();
        extras.putBoolean("closeButton", false);
        extras.putInt("bannerId", currentBannerContentId);
        intent.putExtras(extras);
        intent.setPackage(packageName);
        sendBroadcast(intent);
        closeActivity();
    }
}
