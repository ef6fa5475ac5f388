/*
 * Enumerates web message kinds; TASK_CONTRIBUTE is the only constant.
 */
package com.eltator.vanilla.js;

public enum WebMessageType {
    TASK_CONTRIBUTE;
}
