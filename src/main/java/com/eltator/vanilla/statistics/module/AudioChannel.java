package com.eltator.vanilla.statistics.module;

/**
 * Lowercase names as spelled; renaming a constant changes what name() returns.
 */
public enum AudioChannel {
    /**
     * pick channel，select from galley
     */
    pick,
    /**
     * pool channel，from template audio pool
     */
    pool,
    /**
     * link channel，from video link album
     */
    link,
    /**
     * 本地，使用本地导入音频
     */
    local
}
