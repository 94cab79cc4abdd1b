/*
 * Stand-in for the network SDK's request-interface library (com.bytedance.retrofit2), which no
 * registry serves: only the members that the app calls, written from its callers
 * (socialbase/basenetwork_ttnet).
 */
package com.bytedance.retrofit2.b;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The request's maximum length (host id). */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface n {}
