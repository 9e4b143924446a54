/*
 * Marks a method with an integer request code; the annotation is kept at runtime so reflection can
 * read it.
 */
package com.chinamobile.mcloud.contact.module.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionCallback2 {
    int requestCode();
}
