/*
 * Says which touch phase or direct call caused a seek notification.
 */
package com.eltator.vanilla.widget.seekbar;

public enum SeekSource {
    DOWN,
    MOVE,
    UP_OR_CANCAL,
    USER_SELF_CALL;
}
