package com.welvinia.randomteleport.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a method and gives it a name.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Tagged {
    String name() default "";
}
