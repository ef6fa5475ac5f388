// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A video track: clips, and what is laid over them between in and out points (captions, stickers,
 * custom effects), and the transition from each clip to the next.
 */
public class NvsVideoTrack extends NvsTrack {
    final List<NvsTrackCaption> captions = new ArrayList<>();
    final List<NvsTrackAnimatedSticker> stickers = new ArrayList<>();
    final List<NvsTrackVideoFx> trackFxs = new ArrayList<>();
    private final Map<NvsClip, NvsVideoTransition> transitions = new HashMap<>();

    NvsVideoTrack(NvsTimeline timeline) {
        super(timeline);
    }

    @Override
    NvsClip newClip(String filePath, long trimIn, long trimOut) {
        return new NvsVideoClip(filePath, trimIn, trimOut);
    }

    @Override
    List<? extends NvsTrack> siblings() {
        return timeline.videoTracks;
    }

    public NvsVideoClip appendClip(String filePath) {
        return (NvsVideoClip) appendClipInternal(filePath);
    }

    public NvsVideoClip appendClip(String filePath, long trimIn, long trimOut) {
        return (NvsVideoClip) appendClipInternal(filePath, trimIn, trimOut);
    }

    public NvsVideoClip insertClip(String filePath, long trimIn, long trimOut, int clipIndex) {
        return (NvsVideoClip) insertClipInternal(filePath, trimIn, trimOut, clipIndex);
    }

    public NvsVideoClip addClip(String filePath, long inPoint) {
        return (NvsVideoClip) addClipInternal(filePath, inPoint);
    }

    public NvsVideoClip addClip(String filePath, long inPoint, long trimIn, long trimOut) {
        return (NvsVideoClip) addClipInternal(filePath, inPoint, trimIn, trimOut);
    }

    public NvsVideoClip getClipByIndex(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clips.size() ? (NvsVideoClip) clips.get(clipIndex) : null;
    }

    public NvsVideoTransition getTransitionBySourceClipIndex(int srcClipIndex) {
        NvsVideoClip clip = getClipByIndex(srcClipIndex);
        return clip == null ? null : transitions.get(clip);
    }

    /** Sets the transition after a clip; a null or empty name removes it. The last clip has none. */
    public NvsVideoTransition setBuiltinTransition(int srcClipIndex, String transitionName) {
        return setTransition(srcClipIndex, transitionName);
    }

    public NvsVideoTransition setPackagedTransition(int srcClipIndex, String packageId) {
        return setTransition(srcClipIndex, packageId);
    }

    private NvsVideoTransition setTransition(int srcClipIndex, String name) {
        NvsVideoClip clip = getClipByIndex(srcClipIndex);
        if (clip == null) {
            return null;
        }
        if (name == null || name.isEmpty() || srcClipIndex == clips.size() - 1) {
            transitions.remove(clip);
            return null;
        }
        NvsVideoTransition transition = new NvsVideoTransition(name);
        transitions.put(clip, transition);
        return transition;
    }

    public NvsTrackCaption addModularCaption(String text, long inPoint, long duration) {
        NvsTrackCaption caption = new NvsTrackCaption(text, inPoint, duration);
        captions.add(caption);
        return caption;
    }

    /** Removes a caption and returns the one after it, or null. */
    public NvsTrackCaption removeCaption(NvsTrackCaption caption) {
        int index = captions.indexOf(caption);
        if (index < 0) {
            return null;
        }
        captions.remove(index);
        return index < captions.size() ? captions.get(index) : null;
    }

    public NvsTrackCaption getFirstCaption() {
        return captions.isEmpty() ? null : captions.get(0);
    }

    public NvsTrackAnimatedSticker addAnimatedSticker(long inPoint, long duration, String packageId) {
        NvsTrackAnimatedSticker sticker = new NvsTrackAnimatedSticker(inPoint, duration, packageId, null);
        stickers.add(sticker);
        return sticker;
    }

    public NvsTrackAnimatedSticker addCustomAnimatedSticker(long inPoint, long duration, String packageId, String customImagePath) {
        NvsTrackAnimatedSticker sticker = new NvsTrackAnimatedSticker(inPoint, duration, packageId, customImagePath);
        stickers.add(sticker);
        return sticker;
    }

    /** Removes a sticker and returns the one after it, or null. */
    public NvsTrackAnimatedSticker removeAnimatedSticker(NvsTrackAnimatedSticker sticker) {
        int index = stickers.indexOf(sticker);
        if (index < 0) {
            return null;
        }
        stickers.remove(index);
        return index < stickers.size() ? stickers.get(index) : null;
    }

    public NvsTrackAnimatedSticker getFirstAnimatedSticker() {
        return stickers.isEmpty() ? null : stickers.get(0);
    }

    public NvsTrackVideoFx addCustomTrackVideoFx(long inPoint, long duration, NvsCustomVideoFx.Renderer renderer) {
        NvsTrackVideoFx fx = new NvsTrackVideoFx(inPoint, duration, renderer);
        trackFxs.add(fx);
        return fx;
    }

    /** Removes a track effect and returns the one after it, or null. */
    public NvsTrackVideoFx removeTrackVideoFx(NvsTrackVideoFx fx) {
        int index = trackFxs.indexOf(fx);
        if (index < 0) {
            return null;
        }
        trackFxs.remove(index);
        return index < trackFxs.size() ? trackFxs.get(index) : null;
    }
}
