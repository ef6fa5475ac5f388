// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/** A sticker placed on a video track, between an in point and an out point of the timeline. */
public class NvsTrackAnimatedSticker extends NvsAnimatedSticker {
    NvsTrackAnimatedSticker(long inPoint, long duration, String packageId, String customImagePath) {
        super(inPoint, duration, packageId, customImagePath);
    }
}
