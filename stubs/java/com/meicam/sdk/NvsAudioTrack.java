// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import java.util.List;

public class NvsAudioTrack extends NvsTrack {
    NvsAudioTrack(NvsTimeline timeline) {
        super(timeline);
    }

    @Override
    NvsClip newClip(String filePath, long trimIn, long trimOut) {
        return new NvsAudioClip(filePath, trimIn, trimOut);
    }

    @Override
    List<? extends NvsTrack> siblings() {
        return timeline.audioTracks;
    }

    public NvsAudioClip addClip(String filePath, long inPoint, long trimIn, long trimOut) {
        return (NvsAudioClip) addClipInternal(filePath, inPoint, trimIn, trimOut);
    }

    public NvsAudioClip insertClip(String filePath, long trimIn, long trimOut, int clipIndex) {
        return (NvsAudioClip) insertClipInternal(filePath, trimIn, trimOut, clipIndex);
    }

    public NvsAudioClip getClipByIndex(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clips.size() ? (NvsAudioClip) clips.get(clipIndex) : null;
    }
}
