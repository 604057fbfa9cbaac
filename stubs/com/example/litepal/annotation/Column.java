/*
 * Unlike LitePal's, holds only index and unique.
 */
package com.example.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Small replacement for LitePal's Column annotation (the copy under com.example.litepal is not
 * served): marks a field's column as indexed and/or unique.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean index() default false;

    boolean unique() default false;
}
