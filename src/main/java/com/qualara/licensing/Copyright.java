package com.qualara.licensing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
This is an annotation.  The annotation is stored in the class file, not the 
runtime.  This implements a copyright statement for use with distributable 
classes.
*/
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Copyright
{
    String value();
}
