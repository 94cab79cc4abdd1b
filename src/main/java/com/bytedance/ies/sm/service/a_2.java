package com.bytedance.ies.sm.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The short form of ServiceInfo that part of the interfaces carry: a is the module's class name
 * (ServiceInfo.className), b the module's name (ServiceInfo.name). Read by ServiceFactory.create.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface a_2 {

    String a() default "";

    String b() default "";
}
