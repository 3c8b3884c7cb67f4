// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter as a property that the host shows; viewable ones are listed by order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Property {

    int order() default Integer.MAX_VALUE;

    boolean viewable() default false;

    boolean href() default false;

    Class<?> listProvider() default Object.class;

    String features() default "";

    String hideExpr() default "";
}
