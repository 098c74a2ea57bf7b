/*
 * Implements AppComponent by wiring module factories into providers once at construction, then
 * serving every inject call from members injectors built at the same time. Providers are set up in
 * dependency order: the application before the cache and shared preferences, the cache and logging
 * interceptor before the HTTP client, the client and mapper before the API, and
 * RxSharedPreferences before the two preference values. Each provider is wrapped in
 * ScopedProvider, so its first get creates the object and later gets return that same instance for
 * the life of this component. Construction goes only through the Builder, which requires an
 * AppModule and defaults the other three modules.
 */
package com.pelvevan.masha;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelvevan.masha.api.ApiModule;
import com.pelvevan.masha.api.ApiModule_ProvidePelveVanApiFactory;
import com.pelvevan.masha.api.PelveVanApi;
import com.pelvevan.masha.network.DownloadService;
import com.pelvevan.masha.network.DownloadService_MembersInjector;
import com.pelvevan.masha.network.NetworkModule;
import com.pelvevan.masha.network.NetworkModule_ProvideCacheFactory;
import com.pelvevan.masha.network.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.pelvevan.masha.network.NetworkModule_ProvideOkHttpClientFactory;
import com.pelvevan.masha.preference.PreferenceModule;
import com.pelvevan.masha.preference.PreferenceModule_ProvideLaunchNumberPrefFactory;
import com.pelvevan.masha.preference.PreferenceModule_ProvideRxSharedPreferencesFactory;
import com.pelvevan.masha.preference.PreferenceModule_ProvideSharedPreferencesFactory;
import com.pelvevan.masha.preference.PreferenceModule_ProvideVotedPrefFactory;
import com.pelvevan.masha.ui.MainActivity;
import com.pelvevan.masha.ui.MainActivity_MembersInjector;
import com.pelvevan.masha.ui.advertisement.AdvertisementFragment;
import com.pelvevan.masha.ui.advertisement.AdvertisementFragment_MembersInjector;
import com.pelvevan.masha.ui.episode.LargeEpisodeItemView;
import com.pelvevan.masha.ui.episode.LargeEpisodeItemView_MembersInjector;
import com.pelvevan.masha.ui.exit.ExitFragment;
import com.pelvevan.masha.ui.exit.ExitFragment_MembersInjector;
import com.pelvevan.masha.ui.info.InfoFragment;
import com.pelvevan.masha.ui.info.InfoFragment_MembersInjector;
import com.pelvevan.masha.ui.infoempty.InfoEmptyFragment;
import com.pelvevan.masha.ui.infoempty.InfoEmptyFragment_MembersInjector;
import com.pelvevan.masha.ui.managers.ContentFragment;
import com.pelvevan.masha.ui.managers.ContentFragment_MembersInjector;
import com.pelvevan.masha.ui.managers.PlaylistFragment;
import com.pelvevan.masha.ui.player.PlayerFragment;
import com.pelvevan.masha.ui.player.PlayerFragment_MembersInjector;
import com.pelvevan.masha.ui.purchase.PurchaseFragment;
import com.pelvevan.masha.ui.purchase.PurchaseFragment_MembersInjector;
import com.pelvevan.masha.ui.series.SeriesFragment;
import com.pelvevan.masha.ui.series.SeriesFragment_MembersInjector;
import com.pelvevan.masha.ui.takeall.TakeAllFragment;
import com.pelvevan.masha.ui.takeall.TakeAllFragment_MembersInjector;
import com.pelvevan.masha.ui.vote.VoteFragment;
import com.pelvevan.masha.ui.vote.VoteFragment_MembersInjector;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Assigned in initialize rather than where declared; each holds a ScopedProvider, so its object
   * is made on first get and then reused.
   */
  private Provider<Bus> provideBusProvider;
  private Provider<GoogleApiClient> provideGoogleApiClientProvider;
  private Provider<Application> provideApplicationProvider;
  private Provider<Cache> provideCacheProvider;
  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<ObjectMapper> provideObjectMapperProvider;
  private Provider<PelveVanApi> providePelveVanApiProvider;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<RxSharedPreferences> provideRxSharedPreferencesProvider;
  private Provider<Preference<Boolean>> provideVotedPrefProvider;
  private Provider<Preference<Integer>> provideLaunchNumberPrefProvider;
  /**
   * One members injector per injectable type except PlaylistFragment; each is created with just
   * the providers that type needs, for example VoteFragment only gets the voted preference.
   */
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private MembersInjector<ExitFragment> exitFragmentMembersInjector;
  private MembersInjector<InfoFragment> infoFragmentMembersInjector;
  private MembersInjector<InfoEmptyFragment> infoEmptyFragmentMembersInjector;
  private MembersInjector<SeriesFragment> seriesFragmentMembersInjector;
  private MembersInjector<TakeAllFragment> takeAllFragmentMembersInjector;
  private MembersInjector<PurchaseFragment> purchaseFragmentMembersInjector;
  private MembersInjector<AdvertisementFragment> advertisementFragmentMembersInjector;
  private MembersInjector<PlayerFragment> playerFragmentMembersInjector;
  private MembersInjector<DownloadService> downloadServiceMembersInjector;
  private MembersInjector<LargeEpisodeItemView> largeEpisodeItemViewMembersInjector;
  private MembersInjector<ContentFragment> contentFragmentMembersInjector;
  private MembersInjector<VoteFragment> voteFragmentMembersInjector;

  /**
   * Private, so the only way in is Builder.build, which has filled in every module by the time it
   * gets here.
   */
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters because each factory is given provider fields, not objects; a field passed
   * before it is assigned would be null. Nothing is built here: objects come into being only when
   * an injector or okHttpClient first calls get.
   */
  private void initialize(final Builder builder) {  
    // Example: the first inject(InfoFragment) gets the Bus and the API; the API's first get builds
    // the OkHttpClient, which builds the Cache, which pulls the Application, plus the logging
    // interceptor and the ObjectMapper. A later inject(DownloadService) then receives those same
    // Bus and API instances.
    this.provideBusProvider = ScopedProvider.create(AppModule_ProvideBusFactory.create(builder.appModule));this.provideGoogleApiClientProvider = ScopedProvider.create(AppModule_ProvideGoogleApiClientFactory.create(builder.appModule));this.provideApplicationProvider = ScopedProvider.create(AppModule_ProvideApplicationFactory.create(builder.appModule));this.provideCacheProvider = ScopedProvider.create(NetworkModule_ProvideCacheFactory.create(builder.networkModule, provideApplicationProvider));this.provideHttpLoggingInterceptorProvider = ScopedProvider.create(NetworkModule_ProvideHttpLoggingInterceptorFactory.create(builder.networkModule));this.provideOkHttpClientProvider = ScopedProvider.create(NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, provideCacheProvider, provideHttpLoggingInterceptorProvider));this.provideObjectMapperProvider = ScopedProvider.create(AppModule_ProvideObjectMapperFactory.create(builder.appModule));this.providePelveVanApiProvider = ScopedProvider.create(ApiModule_ProvidePelveVanApiFactory.create(builder.apiModule, provideOkHttpClientProvider, provideObjectMapperProvider));this.provideSharedPreferencesProvider = ScopedProvider.create(PreferenceModule_ProvideSharedPreferencesFactory.create(builder.preferenceModule, provideApplicationProvider));this.provideRxSharedPreferencesProvider = ScopedProvider.create(PreferenceModule_ProvideRxSharedPreferencesFactory.create(builder.preferenceModule, provideSharedPreferencesProvider));this.provideVotedPrefProvider = ScopedProvider.create(PreferenceModule_ProvideVotedPrefFactory.create(builder.preferenceModule, provideRxSharedPreferencesProvider));this.provideLaunchNumberPrefProvider = ScopedProvider.create(PreferenceModule_ProvideLaunchNumberPrefFactory.create(builder.preferenceModule, provideRxSharedPreferencesProvider));this.mainActivityMembersInjector = MainActivity_MembersInjector.create(provideBusProvider, provideGoogleApiClientProvider, providePelveVanApiProvider, provideVotedPrefProvider, provideLaunchNumberPrefProvider);this.exitFragmentMembersInjector = ExitFragment_MembersInjector.create(provideBusProvider);this.infoFragmentMembersInjector = InfoFragment_MembersInjector.create(provideBusProvider, providePelveVanApiProvider);this.infoEmptyFragmentMembersInjector = InfoEmptyFragment_MembersInjector.create(provideBusProvider);this.seriesFragmentMembersInjector = SeriesFragment_MembersInjector.create(provideBusProvider);this.takeAllFragmentMembersInjector = TakeAllFragment_MembersInjector.create(provideBusProvider, providePelveVanApiProvider);this.purchaseFragmentMembersInjector = PurchaseFragment_MembersInjector.create(provideBusProvider);this.advertisementFragmentMembersInjector = AdvertisementFragment_MembersInjector.create(provideBusProvider);this.playerFragmentMembersInjector = PlayerFragment_MembersInjector.create(providePelveVanApiProvider, provideBusProvider);this.downloadServiceMembersInjector = DownloadService_MembersInjector.create(provideBusProvider, providePelveVanApiProvider);this.largeEpisodeItemViewMembersInjector = LargeEpisodeItemView_MembersInjector.create(provideBusProvider);this.contentFragmentMembersInjector = ContentFragment_MembersInjector.create(provideBusProvider);this.voteFragmentMembersInjector = VoteFragment_MembersInjector.create(provideVotedPrefProvider);
  }

  /**
   * Each inject method only delegates to the injector built in initialize, which reads its
   * providers when called.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(ExitFragment exitFragment) {
    exitFragmentMembersInjector.injectMembers(exitFragment);
  }

  @Override
  public void inject(InfoFragment infoFragment) {
    infoFragmentMembersInjector.injectMembers(infoFragment);
  }

  @Override
  public void inject(InfoEmptyFragment infoEmptyFragment) {
    infoEmptyFragmentMembersInjector.injectMembers(infoEmptyFragment);
  }

  @Override
  public void inject(SeriesFragment seriesFragment) {
    seriesFragmentMembersInjector.injectMembers(seriesFragment);
  }

  @Override
  public void inject(TakeAllFragment takeAllFragment) {
    takeAllFragmentMembersInjector.injectMembers(takeAllFragment);
  }

  @Override
  public void inject(PurchaseFragment purchaseFragment) {
    purchaseFragmentMembersInjector.injectMembers(purchaseFragment);
  }

  @Override
  public void inject(AdvertisementFragment advertisementFragment) {
    advertisementFragmentMembersInjector.injectMembers(advertisementFragment);
  }

  @Override
  public void inject(PlayerFragment playerFragment) {
    playerFragmentMembersInjector.injectMembers(playerFragment);
  }

  @Override
  public void inject(DownloadService downloadService) {
    downloadServiceMembersInjector.injectMembers(downloadService);
  }

  @Override
  public void inject(LargeEpisodeItemView largeEpisodeItemView) {
    largeEpisodeItemViewMembersInjector.injectMembers(largeEpisodeItemView);
  }

  @Override
  public void inject(ContentFragment contentFragment) {
    contentFragmentMembersInjector.injectMembers(contentFragment);
  }

  @Override
  public void inject(PlaylistFragment playlistFragment) {
    // Dagger supplied the shared no-op injector for PlaylistFragment, so this call leaves the
    // fragment unchanged.
    MembersInjectors.<PlaylistFragment>noOp().injectMembers(playlistFragment);
  }

  @Override
  public void inject(VoteFragment voteFragment) {
    voteFragmentMembersInjector.injectMembers(voteFragment);
  }

  @Override
  public OkHttpClient okHttpClient() {
    // The same scoped instance passed into the API factory, so image loading and API calls share
    // one cache and interceptor.
    return provideOkHttpClientProvider.get();
  }

  /**
   * Collects the modules before construction; setters return the builder so calls can be chained,
   * and calling one twice keeps the last module given.
   */
  public static final class Builder {
    private AppModule appModule;
    private ApiModule apiModule;
    private NetworkModule networkModule;
    private PreferenceModule preferenceModule;
  
    private Builder() {  
    }
  
    public AppComponent build() {  
      // AppModule needs the app and cannot be defaulted, so a missing one fails here with
      // IllegalStateException naming the class.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // The other three modules fall back to their no-argument constructors when not set; a module
      // passed in earlier is kept instead.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (preferenceModule == null) {
        this.preferenceModule = new PreferenceModule();
      }
      // Every build call makes a new component with its own singletons; two components never share
      // a Bus or client.
      return new DaggerAppComponent(this);
    }
  
    public Builder appModule(AppModule appModule) {  
      // A null module is rejected right away with NullPointerException instead of surfacing later
      // in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  
    public Builder apiModule(ApiModule apiModule) {  
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  
    public Builder networkModule(NetworkModule networkModule) {  
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  
    public Builder preferenceModule(PreferenceModule preferenceModule) {  
      this.preferenceModule = Preconditions.checkNotNull(preferenceModule);
      return this;
    }
  }
}
