// Stand-in for the Android support library (support-v4): an activity that hosts support fragments.
package android.support.v4.app;

import android.app.Activity;

/** Activity whose support fragment manager wraps the framework one. */
public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
