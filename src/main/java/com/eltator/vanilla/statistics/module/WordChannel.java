/*
 * Tells plain text apart from subtitle entries with two constants.
 */
package com.eltator.vanilla.statistics.module;

public enum WordChannel {
    /**
     *文字
     */
    Text,
    /**
     *字幕
     */
    Subtitle
}
