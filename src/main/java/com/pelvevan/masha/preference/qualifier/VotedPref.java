/*
 * Qualifier that marks the Boolean preference holding the voted flag.
 */
package com.pelvevan.masha.preference.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface VotedPref {
}
