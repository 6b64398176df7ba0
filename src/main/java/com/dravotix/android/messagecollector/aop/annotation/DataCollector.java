/*
 * Marks a method for the collection aspect, which binds this annotation at runtime; page and
 * method together form the data-map key, and an empty value, which is the default, disables
 * recording.
 */
package com.dravotix.android.messagecollector.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface DataCollector {
    /**
     * 对应页面
     * @return
     */
    public String page() default "";
    /**
     * 对应方法
     * @return
     */
    public String method() default "";
}
