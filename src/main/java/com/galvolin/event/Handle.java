/*
 * Runtime annotation read by EventManager. Its value is the event class, and the marked method is
 * invoked with the event as its one argument.
 */
package com.galvolin.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an event handler's method that takes events of the given type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Handle {
	Class<?> value();
}
