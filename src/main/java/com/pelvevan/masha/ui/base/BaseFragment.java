package com.pelvevan.masha.ui.base;

import android.support.v4.app.Fragment;

/**
 * Empty shared base for the app's support fragments.
 */
public class BaseFragment extends Fragment {
}
