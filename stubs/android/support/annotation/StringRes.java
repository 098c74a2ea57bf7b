// Stand-in for the Android support library (support-annotations): marks an int that names a string resource.
package android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that names a string resource; checked by no tool here. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface StringRes {
}
