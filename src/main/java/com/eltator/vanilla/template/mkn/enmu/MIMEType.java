/*
 * Source-only marker for strings expected to hold one of the MIMETypeKt values; the compiler drops
 * it and nothing enforces it.
 */
package com.eltator.vanilla.template.mkn.enmu;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.SOURCE)
public @interface MIMEType {

}
