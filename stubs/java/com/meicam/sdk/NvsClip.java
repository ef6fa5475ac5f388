// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

/**
 * A piece of a media file on a track: it plays the file from the trim in point to the trim out
 * point, at a speed, from its in point on the timeline. Its out point follows from these.
 */
public class NvsClip extends NvsObject {
    NvsTrack track;
    final String filePath;
    long inPoint;
    long trimIn;
    long trimOut;
    double speed = 1;
    boolean keepAudioPitch = true;
    float leftVolume = 1;
    float rightVolume = 1;

    NvsClip(String filePath, long trimIn, long trimOut) {
        this.filePath = filePath;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    long playLength() {
        return Math.round((trimOut - trimIn) / speed);
    }

    public int getIndex() {
        return track == null ? -1 : track.clips.indexOf(this);
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return inPoint + playLength();
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    /** Moves the trim in point; with affectSibling the clips after this one follow its new end. */
    public long changeTrimInPoint(long newTrimIn, boolean affectSibling) {
        long oldOutPoint = getOutPoint();
        trimIn = Math.max(0, Math.min(newTrimIn, trimOut - 1));
        if (track != null) {
            track.clipLengthChanged(this, oldOutPoint, affectSibling);
        }
        return trimIn;
    }

    /** Moves the trim out point; with affectSibling the clips after this one follow its new end. */
    public long changeTrimOutPoint(long newTrimOut, boolean affectSibling) {
        long oldOutPoint = getOutPoint();
        trimOut = Math.max(newTrimOut, trimIn + 1);
        if (track != null) {
            track.clipLengthChanged(this, oldOutPoint, affectSibling);
        }
        return trimOut;
    }

    public void changeSpeed(double newSpeed) {
        changeSpeed(newSpeed, true);
    }

    /** Plays the clip at a new speed; the clips after it follow its new end. */
    public void changeSpeed(double newSpeed, boolean keepAudioPitch) {
        if (newSpeed <= 0) {
            return;
        }
        long oldOutPoint = getOutPoint();
        speed = newSpeed;
        this.keepAudioPitch = keepAudioPitch;
        if (track != null) {
            track.clipLengthChanged(this, oldOutPoint, true);
        }
    }

    public void setVolumeGain(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }
}
