/*
 * Runtime-visible type annotation from which ServiceFactory reads the module name and class, plus
 * the optional access-check key, version and flag.
 */
package com.bytedance.ies.sm.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceInfo {

    String name() default "";

    String className() default "";

    String checkParam() default "";

    int checkVersion() default 0;

    boolean checkRequired() default false;
}
