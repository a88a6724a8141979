/*
 * Stands in for AndroidEventBus's subscriber annotation (org.simple.eventbus.Subscriber): marks a
 * method with one parameter that EventBus.post delivers events of that parameter's type to.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}
