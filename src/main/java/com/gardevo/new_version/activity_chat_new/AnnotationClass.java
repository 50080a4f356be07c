/*
 * Runtime-retained annotation for classes that carries a required name and an id defaulting to 1,
 * which TargUse reads through reflection.
 */
package com.gardevo.new_version.activity_chat_new;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE) /*只能修饰类*/
public @interface AnnotationClass {
    String name();
    int id() default 1;
}
