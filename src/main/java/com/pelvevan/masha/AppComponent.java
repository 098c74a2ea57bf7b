/*
 * Declares the Dagger component that ties the four modules into one singleton-scoped object graph.
 * Activities, fragments, the download service and an episode item view call the matching inject
 * method to have their fields filled from that graph. okHttpClient hands the shared HTTP client to
 * code that gets it from the component instead of by injection, such as the Glide module.
 */
package com.pelvevan.masha;

import com.pelvevan.masha.api.ApiModule;
import com.pelvevan.masha.network.DownloadService;
import com.pelvevan.masha.network.NetworkModule;
import com.pelvevan.masha.preference.PreferenceModule;
import com.pelvevan.masha.ui.MainActivity;
import com.pelvevan.masha.ui.advertisement.AdvertisementFragment;
import com.pelvevan.masha.ui.episode.LargeEpisodeItemView;
import com.pelvevan.masha.ui.exit.ExitFragment;
import com.pelvevan.masha.ui.info.InfoFragment;
import com.pelvevan.masha.ui.infoempty.InfoEmptyFragment;
import com.pelvevan.masha.ui.managers.ContentFragment;
import com.pelvevan.masha.ui.managers.PlaylistFragment;
import com.pelvevan.masha.ui.player.PlayerFragment;
import com.pelvevan.masha.ui.purchase.PurchaseFragment;
import com.pelvevan.masha.ui.series.SeriesFragment;
import com.pelvevan.masha.ui.takeall.TakeAllFragment;
import com.pelvevan.masha.ui.vote.VoteFragment;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Singleton
@Component(modules = {AppModule.class, ApiModule.class, NetworkModule.class, PreferenceModule.class})
public interface AppComponent {
    void inject(MainActivity mainActivity);

    void inject(ExitFragment exitFragment);

    void inject(InfoFragment infoFragment);

    void inject(InfoEmptyFragment infoEmptyFragment);

    void inject(SeriesFragment seriesFragment);

    void inject(TakeAllFragment takeAllFragment);

    void inject(PurchaseFragment purchaseFragment);

    void inject(AdvertisementFragment advertisementFragment);

    void inject(PlayerFragment playerFragment);

    void inject(DownloadService downloadService);

    void inject(LargeEpisodeItemView largeEpisodeItemView);

    void inject(ContentFragment contentFragment);

    // The generated implementation uses a no-op injector for this type, so this call sets no
    // fields.
    void inject(PlaylistFragment playlistFragment);

    void inject(VoteFragment voteFragment);

    // Returns the same scoped client that the API provider is built from, so callers share its
    // cache and logging interceptor.
    OkHttpClient okHttpClient();
}
