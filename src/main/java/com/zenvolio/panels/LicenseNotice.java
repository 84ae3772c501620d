package com.zenvolio.panels;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The licence notice of a distributable class; kept in the class file, not at run time.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface LicenseNotice
{
    /**
     * The full notice text, line breaks included, as written in the annotation.
     */
    String value();
}
