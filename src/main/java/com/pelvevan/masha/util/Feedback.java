/*
 * Builds a prefilled feedback email and hands it to Intents.sendEmail. The subject holds a fixed
 * title, a fixed version tag and the default locale's country code. The body leaves room for the
 * user's question, followed by the device name, the Android release and a local timestamp.
 */
package com.pelvevan.masha.util;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class Feedback {

    private static final String FEEDBACK_EMAIL = "feedback@mail.example";

    public static void send(Context context) {
        // The country code is read from the device's default locale on each call, so the same
        // build produces different subjects in different regions.
        String subject = "[Обратная связь] \"Маша и Медведь\", v4.0.1 ("
            + Locale.getDefault().getCountry() + ") [40151]";

        String message = "Опишите подробно ваш вопрос здесь:\n\n\n"
            + "__________________________________\n"
            + "Не удалять:\n"
            + getDeviceName() + " Android " + Build.VERSION.RELEASE + "\n\n"
            + "Время: " + getDate();

        Intents.sendEmail(context, FEEDBACK_EMAIL, subject, message);
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-sensitive prefix test keeps the manufacturer from being repeated. Manufacturer
        // Acme with model Acme X1 yields just the model, while model X1 yields Acme plus X1; in
        // both cases the leading part goes through Strings.capitalize.
        if (model.startsWith(manufacturer)) {
            return Strings.capitalize(model);
        } else {
            return Strings.capitalize(manufacturer) + " " + model;
        }
    }

    private static String getDate() {
        // The Z pattern letter appends the numeric zone offset, such as +0300, so the reader can
        // place the timestamp in the sender's local time.
        final String format = "yyyy-MM-dd HH:mm:ss Z";
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    private Feedback() { /* Nothing */ }
}
