// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A timeline: video and audio tracks, by index, and effects over its whole picture. Its duration
 * is the end of its longest track.
 */
public class NvsTimeline extends NvsObject {
    final NvsStreamingContext context;
    final NvsVideoResolution videoRes;
    final NvsRational fps;
    final NvsAudioResolution audioRes;
    final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    final List<NvsTimelineVideoFx> timelineFxs = new ArrayList<>();
    boolean renderOrderByZValue;
    /** Where playback or seeking last put this timeline. */
    long position;

    NvsTimeline(NvsStreamingContext context, NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        this.context = context;
        this.videoRes = videoRes;
        this.fps = fps;
        this.audioRes = audioRes;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsTrack track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        for (NvsTrack track : audioTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }

    /** Changes the picture size; the size is kept even (the engine needs even sizes). */
    public boolean changeVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        videoRes.imageWidth = width - width % 2;
        videoRes.imageHeight = height - height % 2;
        return true;
    }

    public void enableRenderOrderByZValue(boolean enable) {
        renderOrderByZValue = enable;
    }

    public NvsVideoTrack appendVideoTrack() {
        return insertVideoTrack(videoTracks.size());
    }

    public NvsVideoTrack insertVideoTrack(int trackIndex) {
        if (trackIndex < 0 || trackIndex > videoTracks.size()) {
            return null;
        }
        NvsVideoTrack track = new NvsVideoTrack(this);
        videoTracks.add(trackIndex, track);
        return track;
    }

    public boolean removeVideoTrack(int trackIndex) {
        if (trackIndex < 0 || trackIndex >= videoTracks.size()) {
            return false;
        }
        videoTracks.remove(trackIndex);
        return true;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int trackIndex) {
        return trackIndex >= 0 && trackIndex < videoTracks.size() ? videoTracks.get(trackIndex) : null;
    }

    public NvsAudioTrack appendAudioTrack() {
        return insertAudioTrack(audioTracks.size());
    }

    public NvsAudioTrack insertAudioTrack(int trackIndex) {
        if (trackIndex < 0 || trackIndex > audioTracks.size()) {
            return null;
        }
        NvsAudioTrack track = new NvsAudioTrack(this);
        audioTracks.add(trackIndex, track);
        return track;
    }

    public boolean removeAudioTrack(int trackIndex) {
        if (trackIndex < 0 || trackIndex >= audioTracks.size()) {
            return false;
        }
        audioTracks.remove(trackIndex);
        return true;
    }

    public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String packageId) {
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx(inPoint, duration, packageId, null);
        timelineFxs.add(fx);
        return fx;
    }

    public NvsTimelineVideoFx addCustomTimelineVideoFx(long inPoint, long duration, NvsCustomVideoFx.Renderer renderer) {
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx(inPoint, duration, null, renderer);
        timelineFxs.add(fx);
        return fx;
    }

    /** Removes a timeline effect and returns the one after it, or null. */
    public NvsTimelineVideoFx removeTimelineVideoFx(NvsTimelineVideoFx fx) {
        int index = timelineFxs.indexOf(fx);
        if (index < 0) {
            return null;
        }
        timelineFxs.remove(index);
        return index < timelineFxs.size() ? timelineFxs.get(index) : null;
    }
}
