/*
 * Empty FragmentActivity subclass; it declares no members or overrides of its own.
 */
package com.pelvevan.masha.ui.base;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
