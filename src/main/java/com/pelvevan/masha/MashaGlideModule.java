/*
 * Configures Glide: picks a lower-memory bitmap format on low-RAM devices and routes image
 * downloads through the app's shared OkHttpClient. Glide calls applyOptions and registerComponents
 * while it sets itself up; registerComponents reads the client from the app component, so that
 * component must already exist by then.
 */
package com.pelvevan.masha;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class MashaGlideModule implements GlideModule {

  @Override public void applyOptions(Context context, GlideBuilder builder) {
    // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1000×1000 image takes about 2
    // MB instead of 4 MB, at the cost of transparency.
    DecodeFormat format =
        isLowRamDevice(context) ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888;
    builder.setDecodeFormat(format);
  }

  @Override public void registerComponents(Context context, Glide glide) {
    // Taking the client from the component gives image requests the same cache and logging
    // interceptor as API calls.
    OkHttpClient client = MashaApp.from(context).appComponent().okHttpClient();
    glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
  }

  private boolean isLowRamDevice(@NonNull Context context) {
    // ActivityManagerCompat reports false on older platform versions that lack the low-RAM flag,
    // so those devices get the full ARGB_8888 format.
    return ActivityManagerCompat.isLowRamDevice(
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
  }
}
