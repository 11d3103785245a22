/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.jni.CalledByNative (not served): marks methods the native side calls.
 */
package com.duanqu.qupai.jni;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CalledByNative {
}
