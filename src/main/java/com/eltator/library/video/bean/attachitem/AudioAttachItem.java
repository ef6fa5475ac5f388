/*
 * Attach item for an audio source: a name, a file path and a duration. The nested Builder fills
 * one instance from plain values, from a video item's path or from a Creator, and create returns
 * null if the Creator step failed. When no duration is given, Companion reads it with MediaPlayer
 * and falls back to IVideoUtils. Non-positive durations are replaced by defaults in
 * getInitializeDuration and getLimitedDuration.
 */
package com.eltator.library.video.bean.attachitem;

import android.media.MediaPlayer;

import com.google.gson.annotations.SerializedName;
import com.eltator.library.video.bean.utils.IVideoUtils;
import com.eltator.library.video.draft.bean.Draft;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class AudioAttachItem implements IAttachItem, IAttachPath {
    /**
     * Static holder for getAudioDuration; its private constructor leaves this as the only
     * instance.
     */
    public static final Companion Companion = new Companion();
    private long duration;
    private String name;
    /**
     * Gson reads and writes this field under the key originPath.
     */
    @SerializedName(value = "originPath")
    private String path;

    public static final class Builder {
        /**
         * Set when a Creator fails and never cleared, so create keeps returning null for this
         * builder.
         */
        private boolean error;
        private AudioAttachItem attachItem = new AudioAttachItem();

        public final Builder asCreator(Creator creator) {
            try {
                AudioAttachItem creatorSafe = creator.toAudioAttachItem();
                // A null result makes requireNonNull throw, which is caught like any other creator
                // failure and sets error.
                attachItem = Objects.requireNonNull(creatorSafe);
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }
            return this;
        }

        public final Builder asExtract(String name, VideoAttachItem videoAttachItem) {
            // A video item with no path throws NullPointerException here, which is not caught.
            String sourcePath = Objects.requireNonNull(videoAttachItem.getPath());

            asMusic(sourcePath, name);
            return this;
        }

        public final Builder asMusic(String path, String name) {
            long duration = Companion.getAudioDuration(path);
            return asMusic(path, name, duration);
        }

        public final Builder asMusic(String pathSafe, String nameSafe, long duration) {
            attachItem.setPath(pathSafe);
            attachItem.setDuration(duration);
            attachItem.setName(nameSafe);
            return this;
        }

        public final Builder asTempRecord(String nameSafe) {
            attachItem.setName(nameSafe);
            // No path is set, and a duration one below Long.MAX_VALUE passes through
            // getLimitedDuration unchanged.
            attachItem.setDuration(Long.MAX_VALUE - 1);
            return this;
        }

        public final AudioAttachItem create() {
            // Returns the same instance on every call, not a copy.
            if (error) return null;
            return attachItem;
        }

    }

    public AudioAttachItem cloneItem() {
        AudioAttachItem attachItem = new AudioAttachItem();
        attachItem.copy(this);
        return attachItem;
    }

    public static final class Companion {
        private Companion() {
        }

        private final long getAudioDuration(String path) {
            long duration;
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                // MediaPlayer reports milliseconds; multiplying in long by 1000 gives the unit
                // used here without int overflow, e.g. 2500 becomes 2500000.
                duration = ((long) mediaPlayer.getDuration()) * ((long) 1000);
                // A negative result is routed into the IOException path so the IVideoUtils
                // fallback runs.
                if (duration < 0) {
                    throw new IOException("Error Duration");
                }
                return duration;
            } catch (IOException e) {
                e.printStackTrace();
                // Only IOException reaches this fallback; other exceptions propagate, and finally
                // still releases the player.
                return IVideoUtils.Companion.get().getDuration(path);
            } finally {
                mediaPlayer.release();
            }
        }
    }

    public interface Creator {
        AudioAttachItem toAudioAttachItem();
    }

    public final void copy(AudioAttachItem attachItem) {
        this.name = attachItem.name;
        this.path = attachItem.path;
        this.duration = attachItem.duration;
    }


    @Override
    public IAttachItem clone() {
        return cloneItem();
    }

    @Override
    public Draft.Check getDraftChecks() {
        // Without a path there is nothing to check.
        if (this.path == null) {
            return null;
        }
        Draft.Check check = new Draft.Check(this.path, null, false, null, true, false);
        if (check.needCheck()) {
            return check;
        }
        return null;
    }

    @Override
    public String getDraftMustPath() {
        return this.path;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public String getFinalPath() {
        return this.path;
    }

    @Override
    public long getInitializeDuration() {
        // A non-positive duration, e.g. 0, falls back to DEFAULT_DURATION.
        return this.duration <= 0 ? IAttachItem.DEFAULT_DURATION : this.duration;
    }

    @Override
    public long getLimitedDuration() {
        // A non-positive duration means no limit.
        return this.duration <= 0 ? Long.MAX_VALUE : this.duration;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    @Override
    public String getResourceId() {
        return null;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    @Override
    public java.lang.String toDescription() {
        // Gives the file name, a semicolon and whether the file exists, e.g. song.mp3;true.
        if (this.path != null) {
            String path = this.path;
            File file = new File(path);
            return file.getName() + ";" + file.exists();
        }
        return null;
    }
}
