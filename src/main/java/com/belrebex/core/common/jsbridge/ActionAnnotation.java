package com.belrebex.core.common.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a controller method that pages may call through the bridge. The method takes
 * (callbackId, param). isAsyn says whether it answers later by itself (true) or its return value
 * is the answer (false).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionAnnotation {
    boolean isAsyn();
}
