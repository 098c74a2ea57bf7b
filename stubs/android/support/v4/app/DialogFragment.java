// Stand-in for the Android support library (support-v4): a fragment shown as a dialog, carried by a
// framework android.app.DialogFragment whose dialog holds the view made by onCreateView.
package android.support.v4.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment that shows its view in a framework dialog. */
public class DialogFragment extends Fragment {

    @Override android.app.Fragment carrier() {
        if (carrier == null) {
            DialogCarrier c = new DialogCarrier();
            c.fragment = this;
            carrier = c;
        }
        return carrier;
    }

    /** Adds the fragment to the manager under the tag and shows its dialog. */
    public void show(FragmentManager manager, String tag) {
        ((android.app.DialogFragment) carrier()).show(manager.framework, tag);
    }

    /** Closes the dialog and removes the fragment; does nothing if it was never shown. */
    public void dismiss() {
        if (carrier != null) ((android.app.DialogFragment) carrier).dismiss();
    }

    /**
     * Framework dialog fragment that carries a support dialog fragment and forwards its lifecycle.
     * When re-created by the framework without one, it removes itself.
     */
    public static class DialogCarrier extends android.app.DialogFragment implements Holder {
        Fragment fragment;

        public DialogCarrier() {
        }

        @Override public Fragment fragment() {
            return fragment;
        }

        @Override public void onAttach(Context context) {
            super.onAttach(context);
            if (fragment != null) fragment.onAttach(context);
        }

        /**
         * A carrier re-created without its fragment dismisses itself, unlike support-v4, which
         * re-creates the dialog fragment by class name.
         */
        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (fragment == null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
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

        /**
         * onStop, onDestroy and onLowMemory are not passed on here, unlike support-v4, where a
         * dialog fragment gets them.
         */
        @Override public void onPause() {
            super.onPause();
            if (fragment != null) fragment.onPause();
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
