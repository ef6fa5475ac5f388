package com.eltator.vanilla.activity.ralmevel.adapter.bean;

/**
 * How a row of the text-based quick cut shows its fold control: the first or last row of a
 * collapsible range (START, END), an expanded group (EXPAND), the fold arrow (FOLD_ARROW), the
 * fold hint text (FOLD_HINT), or no control at all (INVISIBLE).
 */
public enum FoldType {
    START,
    END,
    EXPAND,
    FOLD_ARROW,
    FOLD_HINT,
    INVISIBLE
}
