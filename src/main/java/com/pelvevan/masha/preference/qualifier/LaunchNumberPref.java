/*
 * Qualifier that marks the Integer preference holding the launch count.
 */
package com.pelvevan.masha.preference.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LaunchNumberPref {
}
