package com.eltator.vanilla.activity.ralmevel.adapter.bean;

/**
 * What a selection request does to an item of the quick-cut list: select it (ACTIVE), clear it
 * (NEGATIVE) or flip its current state (TOGGLE).
 */
public enum RalmeVelSelectAction {
    ACTIVE,
    NEGATIVE,
    TOGGLE
}
