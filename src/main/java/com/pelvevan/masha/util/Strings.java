package com.pelvevan.masha.util;

public final class Strings {

    /**
     * Upper-cases the first character only, so "samsung" gives "Samsung"; null and "" are returned
     * as they are.
     */
    public static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        // The rest keeps its case, so "mASHA" gives "MASHA".
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // Closing constructor to avoid instantiation
    private Strings() { /* Nothing */ }
}
