/*
 * Supplies, through Dagger, one app-wide SharedPreferences file named "masha" opened in private
 * mode, an RxSharedPreferences wrapper built on that file, and two typed preferences read from the
 * wrapper. All four providers are singletons, so the chain runs file → wrapper → preference. The
 * qualifiers let injection sites tell apart the Integer and Boolean preferences.
 */
package com.pelvevan.masha.preference;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelvevan.masha.preference.qualifier.LaunchNumberPref;
import com.pelvevan.masha.preference.qualifier.VotedPref;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public final class PreferenceModule {
    /**
     * Keys under which the launch count and the voted flag are stored in the shared file.
     */
    private static final String KEY_LAUNCH_NUMBER = "launch_number";
    private static final String KEY_VOTED = "voted";

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences(Application application){
        return application.getSharedPreferences("masha", Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    RxSharedPreferences provideRxSharedPreferences(SharedPreferences sharedPreferences){
        return RxSharedPreferences.create(sharedPreferences);
    }

    @LaunchNumberPref
    @Provides
    @Singleton
    Preference<Integer> provideLaunchNumberPref(RxSharedPreferences rxSharedPreferences){
        // Reads as 0 until a value has been stored under the launch-number key.
        return rxSharedPreferences.getInteger(KEY_LAUNCH_NUMBER, 0);
    }

    @VotedPref
    @Provides
    @Singleton
    Preference<Boolean> provideVotedPref(RxSharedPreferences rxSharedPreferences){
        // Reads as false until a value has been stored under the voted key.
        return rxSharedPreferences.getBoolean(KEY_VOTED, false);
    }
}
