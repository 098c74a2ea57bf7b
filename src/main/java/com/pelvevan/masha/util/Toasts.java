/*
 * Shows short or long toasts from a literal string or a string resource. Every public overload
 * runs the text through String.format with the given arguments before passing it to the private
 * show.
 */
package com.pelvevan.masha.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

public final class Toasts {

    private static void show(@NonNull Context context,
                             @NonNull String message,
                             int length) {
        Toast toast = Toast.makeText(context, message, length);
        toast.show();
    }

    public static void showShort(@NonNull Context context,
                                 @NonNull String message,
                                 Object... formatArgs) {
        // The message is always treated as a format string, even with no arguments, so a literal
        // percent sign must be written %%. For example, "%d saved" with 3 shows "3 saved".
        show(context, String.format(message, formatArgs), Toast.LENGTH_SHORT);
    }

    public static void showShort(@NonNull Context context,
                                 @StringRes final int msgId,
                                 Object... formatArgs) {
        // Resource overloads resolve the text first and then delegate, so the same formatting
        // rules apply to resource strings.
        showShort(context, context.getResources().getString(msgId), formatArgs);
    }

    public static void showLong(@NonNull Context context,
                                @NonNull String message,
                                Object... formatArgs) {
        show(context, String.format(message, formatArgs), Toast.LENGTH_LONG);
    }

    public static void showLong(@NonNull Context context,
                                @StringRes final int msgId,
                                Object... formatArgs) {
        showLong(context, context.getResources().getString(msgId), formatArgs);
    }

    // Closing constructor to avoid instantiation
    private Toasts() { /* Nothing */ }
}
