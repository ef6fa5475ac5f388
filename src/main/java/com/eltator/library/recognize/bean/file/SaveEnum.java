/*
 * Lists two save formats as constants: GZIP and JPG.
 */
package com.eltator.library.recognize.bean.file;

public enum SaveEnum {
    GZIP, JPG
}
