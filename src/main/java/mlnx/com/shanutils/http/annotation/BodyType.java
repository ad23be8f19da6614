/*
 * A runtime-visible annotation for classes, carrying a date format string that reflection can
 * read.
 */
package mlnx.com.shanutils.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BodyType {
    String bodyDateFormat();
}
