/*
 * Names three states of the upgrade download: not started, in progress and failed.
 */
package com.eltator.vanilla.upgrade;

/**
 * 下载的状态
 */
public enum DownloadStatus {
    TO_DOWNLOAD,
    DOWNLOADING,
    FAILED
}
