package com.eltator.library.video.utils.download;

/**
 * An item that is downloaded and may be played. Its download state and its playback state are
 * tracked separately.
 */
public interface IDownloadItem {

    /**
     * Playback state of a download item, tracked separately from its download state.
     */
    enum PLAY_STATE {
        NORMAL,
        PLAYING,
        PAUSE
    }

    /**
     * Download progress of an item, tracked separately from its playback state.
     */
    enum STATE {
        UN_DOWNLOAD,
        DOWNLOADING,
        DOWNLOADED,
        DOWNLOAD_FAIL,
        WAIT
    }
}
