/*
 * Common contract for attach items: cloning, draft checks, durations, a resource id and a short
 * description. Its static factory methods each return a new builder for one item kind, so callers
 * start every item from a fresh builder.
 */
package com.eltator.library.video.bean.attachitem;

import androidx.annotation.Nullable;

import com.eltator.library.video.draft.bean.Draft;

import app.core.common.provider.TimeProvider;

import java.io.Serializable;

public interface IAttachItem extends Serializable {
    /**
     * Computed once when the interface is initialized, as three times TimeProvider's end time;
     * AudioAttachItem and CaptionAttachItem fall back to it when their duration is not positive.
     */
    static final long DEFAULT_DURATION = TimeProvider.provider.getInstance().getEndTime() * 3;

    public static AudioAttachItem.Builder asAudio() {
        return new AudioAttachItem.Builder();
    }

    public static CaptionAttachItem.Builder asCaption() {
        return new CaptionAttachItem.Builder();
    }

    /**
     * Images and videos share VideoAttachItem.Builder; the boolean tells them apart.
     */
    public static VideoAttachItem.Builder asImage() {
        return new VideoAttachItem.Builder(false);
    }

    public static StickerAttachItem.Builder asSticker() {
        return new StickerAttachItem.Builder();
    }

    public static TrackingCaptionAttachItem.Builder asTrackingCaption() {
        return new TrackingCaptionAttachItem.Builder();
    }

    /**
     * The picture-in-picture tracking builder is TrackingVideoAttachItem's.
     */
    public static TrackingVideoAttachItem.Builder asTrackingPicInPic() {
        return new TrackingVideoAttachItem.Builder();
    }

    public static TrackingStickerAttachItem.Builder asTrackingSticker() {
        return new TrackingStickerAttachItem.Builder();
    }

    public static VideoAttachItem.Builder asVideo() {
        return new VideoAttachItem.Builder(true);
    }

    public static VideoAttachItem.Builder asVideo(boolean isVideo) {
        return new VideoAttachItem.Builder(isVideo);
    }

    public static VideoFxAttachItem.Builder asVideoFx() {
        return new VideoFxAttachItem.Builder();
    }

    IAttachItem clone();

    @Nullable
    Draft.Check getDraftChecks();

    @Nullable
    String getDraftMustPath();

    long getDuration();

    long getInitializeDuration();

    /**
     * Upper bound on duration; Long.MAX_VALUE means no limit, as CaptionAttachItem always returns.
     */
    long getLimitedDuration();

    @Nullable
    String getResourceId();

    @Nullable
    String toDescription();
}
