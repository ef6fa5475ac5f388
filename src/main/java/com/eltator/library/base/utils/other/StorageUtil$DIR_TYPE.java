/*
 * Defines two directory kinds, CACHE and FILE, as enum constants.
 */
package com.eltator.library.base.utils.other;

public enum StorageUtil$DIR_TYPE {
    CACHE, FILE
}
