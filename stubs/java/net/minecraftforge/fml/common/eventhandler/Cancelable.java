package net.minecraftforge.fml.common.eventhandler;

/** Stand-in for FML 1.8.9's Cancelable: marks an event class (and its subclasses) as cancelable. */

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Cancelable {
}
