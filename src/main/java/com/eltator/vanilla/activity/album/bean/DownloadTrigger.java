/*
 * Lists the two download triggers, PREVIEW and SELECT.
 */
package com.eltator.vanilla.activity.album.bean;

public enum DownloadTrigger {
    PREVIEW,
    SELECT,
}
