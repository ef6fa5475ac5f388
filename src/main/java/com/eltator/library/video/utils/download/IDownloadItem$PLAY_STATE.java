package com.eltator.library.video.utils.download;

/**
 * Playback state of a download item, tracked separately from its download state.
 */
public enum IDownloadItem$PLAY_STATE {
    NORMAL,
    PLAYING,
    PAUSE
}
