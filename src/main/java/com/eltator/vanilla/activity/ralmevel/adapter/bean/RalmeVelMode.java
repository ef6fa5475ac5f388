package com.eltator.vanilla.activity.ralmevel.adapter.bean;

/**
 * The selection granularity of the text-based quick cut: single words, whole rows (utterances)
 * or several rows at once. Callers switch on the ordinal, so the order is WORD, ROW, MULTI.
 */
public enum RalmeVelMode {
    WORD,
    ROW,
    MULTI
}
