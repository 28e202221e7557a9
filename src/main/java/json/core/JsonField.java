package json.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a field is written to JSON: under jsonName, as a nested object or a plain value, and whether
 * a null value is written.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    String jsonName();

    boolean isNested() default false;

    boolean includeNull() default false;
}
