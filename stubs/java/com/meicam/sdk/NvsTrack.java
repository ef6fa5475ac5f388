// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A track of a timeline: clips ordered by their in points. Appending puts a clip after the last
 * one, inserting pushes the later clips back, adding puts it at a given in point. A clip without
 * trim points plays the whole file (an image for IMAGE_CLIP_DURATION); a file that does not exist
 * gives no clip.
 */
public abstract class NvsTrack extends NvsObject {
    /** Length of an image clip added without trim points: images have no duration of their own. */
    static final long IMAGE_CLIP_DURATION = 4_000_000;

    final NvsTimeline timeline;
    final List<NvsClip> clips = new ArrayList<>();

    NvsTrack(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    /** Makes a clip of this track's kind. */
    abstract NvsClip newClip(String filePath, long trimIn, long trimOut);

    /** The timeline's tracks of this kind, which give the track its index. */
    abstract List<? extends NvsTrack> siblings();

    /** Whole length of the file: the video or audio stream, IMAGE_CLIP_DURATION for an image. */
    static long fileLength(String filePath) {
        NvsAVFileInfo info = NvsAVFileInfo.probe(filePath, null);
        if (info == null) {
            return -1;
        }
        return info.avFileType == NvsAVFileInfo.AV_FILE_TYPE_IMAGE ? IMAGE_CLIP_DURATION : info.duration;
    }

    /** Puts a clip of a file at an index; null when the file does not exist or the times are wrong. */
    NvsClip place(String filePath, long trimIn, long trimOut, long inPoint, int index, boolean pushBack) {
        if (filePath == null || !new File(filePath).isFile() || trimIn < 0 || trimOut <= trimIn || index < 0 || index > clips.size()) {
            return null;
        }
        NvsClip clip = newClip(filePath, trimIn, trimOut);
        clip.track = this;
        clip.inPoint = inPoint;
        if (pushBack) {
            for (int i = index; i < clips.size(); i++) {
                clips.get(i).inPoint += clip.playLength();
            }
        }
        clips.add(index, clip);
        return clip;
    }

    NvsClip appendClipInternal(String filePath, long trimIn, long trimOut) {
        return place(filePath, trimIn, trimOut, getDuration(), clips.size(), false);
    }

    NvsClip appendClipInternal(String filePath) {
        return appendClipInternal(filePath, 0, fileLength(filePath));
    }

    NvsClip insertClipInternal(String filePath, long trimIn, long trimOut, int clipIndex) {
        if (clipIndex == clips.size()) {
            return appendClipInternal(filePath, trimIn, trimOut);
        }
        long inPoint = clipIndex >= 0 && clipIndex < clips.size() ? clips.get(clipIndex).inPoint : 0;
        return place(filePath, trimIn, trimOut, inPoint, clipIndex, true);
    }

    NvsClip addClipInternal(String filePath, long inPoint, long trimIn, long trimOut) {
        int index = 0;
        while (index < clips.size() && clips.get(index).inPoint <= inPoint) {
            index++;
        }
        return place(filePath, trimIn, trimOut, inPoint, index, false);
    }

    NvsClip addClipInternal(String filePath, long inPoint) {
        return addClipInternal(filePath, inPoint, 0, fileLength(filePath));
    }

    /** A clip's length changed from oldOutPoint; with ripple the later clips move by as much. */
    void clipLengthChanged(NvsClip clip, long oldOutPoint, boolean ripple) {
        if (!ripple) {
            return;
        }
        long delta = clip.getOutPoint() - oldOutPoint;
        for (int i = clips.indexOf(clip) + 1; i < clips.size(); i++) {
            clips.get(i).inPoint += delta;
        }
    }

    public int getIndex() {
        return siblings().indexOf(this);
    }

    public int getClipCount() {
        return clips.size();
    }

    /** End of the last clip. */
    public long getDuration() {
        long duration = 0;
        for (NvsClip clip : clips) {
            duration = Math.max(duration, clip.getOutPoint());
        }
        return duration;
    }

    /**
     * Moves a clip's in point on the timeline and keeps its out point: the clip starts later (or
     * earlier) in its file. Returns the in point the clip has afterwards.
     */
    public long changeInPoint(int clipIndex, long newInPoint) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return -1;
        }
        NvsClip clip = clips.get(clipIndex);
        long trimIn = clip.trimIn + Math.round((newInPoint - clip.inPoint) * clip.speed);
        if (newInPoint >= 0 && trimIn >= 0 && trimIn < clip.trimOut) {
            clip.trimIn = trimIn;
            clip.inPoint = newInPoint;
        }
        return clip.inPoint;
    }

    /** Moves a clip's out point on the timeline, so it ends later (or earlier) in its file. */
    public long changeOutPoint(int clipIndex, long newOutPoint) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return -1;
        }
        NvsClip clip = clips.get(clipIndex);
        long trimOut = clip.trimIn + Math.round((newOutPoint - clip.inPoint) * clip.speed);
        if (trimOut > clip.trimIn) {
            clip.trimOut = trimOut;
        }
        return clip.getOutPoint();
    }

    /** Removes a clip; unless keepSpace, the later clips move up into its place. */
    public boolean removeClip(int clipIndex, boolean keepSpace) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return false;
        }
        NvsClip clip = clips.remove(clipIndex);
        clip.track = null;
        if (!keepSpace) {
            for (int i = clipIndex; i < clips.size(); i++) {
                clips.get(i).inPoint -= clip.playLength();
            }
        }
        return true;
    }

    /** Splits the clip at a timeline position inside it; the second half follows as a new clip. */
    public boolean splitClip(int clipIndex, long splitPoint) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return false;
        }
        NvsClip clip = clips.get(clipIndex);
        if (splitPoint <= clip.inPoint || splitPoint >= clip.getOutPoint()) {
            return false;
        }
        long splitTrim = clip.trimIn + Math.round((splitPoint - clip.inPoint) * clip.speed);
        NvsClip second = newClip(clip.filePath, splitTrim, clip.trimOut);
        second.track = this;
        second.speed = clip.speed;
        second.keepAudioPitch = clip.keepAudioPitch;
        second.leftVolume = clip.leftVolume;
        second.rightVolume = clip.rightVolume;
        clip.trimOut = splitTrim;
        second.inPoint = clip.getOutPoint();
        clips.add(clipIndex + 1, second);
        return true;
    }

    /** Moves a clip to another place in the order; the clips are laid end to end again. */
    public boolean moveClip(int clipIndex, int destClipIndex) {
        if (clipIndex < 0 || clipIndex >= clips.size() || destClipIndex < 0 || destClipIndex >= clips.size()) {
            return false;
        }
        long position = clips.get(0).inPoint;
        clips.add(destClipIndex, clips.remove(clipIndex));
        for (NvsClip clip : clips) {
            clip.inPoint = position;
            position = clip.getOutPoint();
        }
        return true;
    }
}
