/*
 * Enumerates two grade levels, Main and Sub, for statistics reporting.
 */
package com.eltator.vanilla.statistics.module;

/**
 * grade 等级
 */
public enum GradeChannel {
    Main,
    Sub
}
