package com.pelvevan.masha.ui.base;

import android.support.v4.app.DialogFragment;

/**
 * Empty shared base for the app's support dialog fragments.
 */
public class BaseDialogFragment extends DialogFragment {
}
