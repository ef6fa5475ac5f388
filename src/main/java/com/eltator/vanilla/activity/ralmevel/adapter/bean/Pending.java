package com.eltator.vanilla.activity.ralmevel.adapter.bean;

/**
 * A change to a word of the text-based quick cut that is shown but not yet written back: the word
 * is about to be deleted (DELETE) or restored (ADD).
 */
public enum Pending {
    DELETE,
    ADD
}
