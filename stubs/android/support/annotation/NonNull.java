// Stand-in for the Android support library (support-annotations): marks a value that is never null.
package android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a value that is never null; checked by no tool here. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
