/*
 * Ways timeline tracks can be expanded: default, all tracks, or all tracks by type.
 */
package com.eltator.library.video.widget.seek.module.thumbnail.normal.global;

public enum TrackExpandMode {
    DEFAULT,
    ALL_TRACKS_EXPAND,
    ALL_TRACK_EXPAND_BY_TYPE
}
