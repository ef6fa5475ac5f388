package com.eltator.library.video.utils.download;

/**
 * Download progress of an item, tracked separately from its playback state.
 */
public enum IDownloadItem$STATE {
    UN_DOWNLOAD,
    DOWNLOADING,
    DOWNLOADED,
    DOWNLOAD_FAIL,
    WAIT
}
