// Stand-in for the Android support library (support-v4): a fragment that is carried by a framework
// android.app.Fragment. The framework runs the lifecycle and the carrier forwards it here.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment of an activity's interface. The framework fragment that carries it (created on the
 * first transaction) does the real work; context, resources and state queries go to the carrier.
 */
public class Fragment {
    /** The framework fragment carrying this one; null until first added or shown. */
    android.app.Fragment carrier;

    public Fragment() {
    }

    /** Implemented by the framework fragments that carry a support fragment. */
    interface Holder {
        Fragment fragment();
    }

    /** Returns the carrier, creating it on first use. */
    android.app.Fragment carrier() {
        if (carrier == null) {
            Carrier c = new Carrier();
            c.fragment = this;
            carrier = c;
        }
        return carrier;
    }

    /** The support fragment a framework fragment carries, or null. */
    static Fragment of(android.app.Fragment f) {
        return f instanceof Holder ? ((Holder) f).fragment() : null;
    }

    private android.app.Fragment attached() {
        if (carrier == null) throw new IllegalStateException("Fragment " + this + " not attached");
        return carrier;
    }

    public Context getContext() {
        return carrier == null ? null : carrier.getContext();
    }

    public FragmentActivity getActivity() {
        return carrier == null ? null : (FragmentActivity) carrier.getActivity();
    }

    /** The support manager of the host activity, or null when not attached. */
    public FragmentManager getFragmentManager() {
        FragmentActivity activity = getActivity();
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    public Resources getResources() {
        return attached().getResources();
    }

    public String getString(int resId) {
        return attached().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return attached().getString(resId, formatArgs);
    }

    public void startActivity(Intent intent) {
        attached().startActivity(intent);
    }

    public boolean isAdded() {
        return carrier != null && carrier.isAdded();
    }

    public boolean isResumed() {
        return carrier != null && carrier.isResumed();
    }

    /** Also calls onAttach(Activity), which Glide's lifecycle fragment overrides. */
    public void onAttach(Context context) {
        if (context instanceof android.app.Activity) onAttach((android.app.Activity) context);
    }

    public void onAttach(android.app.Activity activity) {
    }

    /** Support fragments are never nested here. */
    public Fragment getParentFragment() {
        return null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onDetach() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Framework fragment that carries a support fragment and forwards its lifecycle. When the
     * framework re-creates it by class name (no support fragment), it removes itself.
     */
    public static class Carrier extends android.app.Fragment implements Holder {
        Fragment fragment;

        public Carrier() {
        }

        @Override public Fragment fragment() {
            return fragment;
        }

        @Override public void onAttach(Context context) {
            super.onAttach(context);
            if (fragment != null) fragment.onAttach(context);
        }

        /**
         * The support fragment gets no onCreate, and a carrier re-created by the framework removes
         * itself, unlike support-v4, which restores the fragment and calls its onCreate.
         */
        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (fragment == null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return fragment == null ? null : fragment.onCreateView(inflater, container, state);
        }

        @Override public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (fragment != null) fragment.onViewCreated(view, savedInstanceState);
        }

        @Override public void onStart() {
            super.onStart();
            if (fragment != null) fragment.onStart();
        }

        @Override public void onResume() {
            super.onResume();
            if (fragment != null) fragment.onResume();
        }

        @Override public void onPause() {
            super.onPause();
            if (fragment != null) fragment.onPause();
        }

        @Override public void onStop() {
            super.onStop();
            if (fragment != null) fragment.onStop();
        }

        @Override public void onDestroy() {
            super.onDestroy();
            if (fragment != null) fragment.onDestroy();
        }

        @Override public void onLowMemory() {
            super.onLowMemory();
            if (fragment != null) fragment.onLowMemory();
        }

        @Override public void onDetach() {
            super.onDetach();
            if (fragment != null) fragment.onDetach();
        }

        @Override public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            if (fragment != null) fragment.onConfigurationChanged(newConfig);
        }
    }
}
