/*
 * Groups fixed pixel sizes for tracks, clips, the speed hint, the time scale, snapping and text as
 * static finals. Each is computed once during class initialisation, so nothing here depends on
 * call order, and the values keep whatever density and font scale applied at that moment.
 */
package editor.timeline.clip.layout;

import app.core.VideoUtils;

/**
 * The timeline's sizes in pixels, taken from dp (text sizes from sp) once, on first use.
 */
public final class TimelineDimens {
    // Tracks
    public static final int thumbnailTrackHeight = VideoUtils.dpToPx(48f);
    public static final int musicTrackHeight = VideoUtils.dpToPx(26f);
    public static final int stickerTrackHeight = VideoUtils.dpToPx(26f);
    /**
     * picInPicSize and picInPicHeight both come from 36 dp, so they are equal in pixels.
     */
    public static final int picInPicSize = VideoUtils.dpToPx(36f);
    public static final int picInPicHeight = VideoUtils.dpToPx(36f);
    public static final int trackDividerHeight = VideoUtils.dpToPx(2f);
    /**
     * Doubles the already converted divider height rather than converting 4 dp afresh, so it stays
     * exactly twice trackDividerHeight: if that comes out as 3 px, this is 6.
     */
    public static final int doubleTrackDividerHeight = 2 * trackDividerHeight;
    public static final int trackGap = VideoUtils.dpToPx(4f);
    public static final int trackSpacing = VideoUtils.dpToPx(8f);
    public static final int trackOrderWidth = VideoUtils.dpToPx(24f);
    public static final int inactiveLineHeight = VideoUtils.dpToPx(2f);
    public static final int bottomBar = VideoUtils.dpToPx(48f);

    // Clips
    public static final int clipDividerWidth = VideoUtils.dpToPx(2f);
    public static final int clipCornerRadius = VideoUtils.dpToPx(4f);
    public static final int emptyEndingWidth = VideoUtils.dpToPx(8f);
    public static final int labelMargin = VideoUtils.dpToPx(4f);
    public static final int durationHintOffset = VideoUtils.dpToPx(6f);
    public static final int iconPadding = VideoUtils.dpToPx(2f);
    public static final int stickerIconSize = VideoUtils.dpToPx(16f);
    public static final int stickerIconOffset = VideoUtils.dpToPx(4f);
    public static final int musicSoundOffset = VideoUtils.dpToPx(4f);
    public static final int musicEffectOffset = VideoUtils.dpToPx(4f);
    public static final int trackingItemHeight = VideoUtils.dpToPx(20f);
    public static final int trackingItemSpacing = VideoUtils.dpToPx(4f);
    public static final int trackingItemGap = VideoUtils.dpToPx(2f);

    // Speed hint on a clip
    public static final int speedHintLeftPadding = VideoUtils.dpToPx(4f);
    public static final int speedHintTopOffset = VideoUtils.dpToPx(4f);
    public static final int speedHintHeight = VideoUtils.dpToPx(14f);
    public static final int speedHintCorner = VideoUtils.dpToPx(3f);
    public static final int speedHintPaddingOffset = VideoUtils.dpToPx(4f);
    public static final int speedHintTextOffset = VideoUtils.dpToPx(3f);

    // Time scale
    public static final int scalerDividerTop = VideoUtils.dpToPx(6f);
    public static final int scalerDividerOffset = VideoUtils.dpToPx(4f);
    public static final int scalerTimeWidth = VideoUtils.dpToPx(30f);

    // Snapping, in pixels
    public static final int attachDistance = VideoUtils.dpToPx(8f);
    /**
     * snapDistanceThreshold and attachDistance both come from 8 dp and are equal in pixels; the
     * overlap threshold below comes from 4 dp.
     */
    public static final int snapDistanceThreshold = VideoUtils.dpToPx(8f);
    public static final int clipOverlapDistanceThreshold = VideoUtils.dpToPx(4f);

    // Text
    public static final int captionTextSize = VideoUtils.spToPx(10f);
    public static final int captionTextSizeSmall = VideoUtils.spToPx(8f);
    /**
     * defaultTextSize8 and captionTextSizeSmall are both 8 sp, so they resolve to the same pixel
     * size.
     */
    public static final int defaultTextSize8 = VideoUtils.spToPx(8f);
    public static final int musicTextSize = VideoUtils.spToPx(10f);
    public static final int speedHintTextSize = VideoUtils.spToPx(9f);

    /**
     * Integer division followed by doubling clears the lowest bit, so the size is always even: 75
     * px gives 75 / 2 = 37, times 2 = 74, while 72 stays 72.
     */
    private static final int THUMB_SIZE = VideoUtils.dpToPx(48f) / 2 * 2;

    /**
     * The private constructor stops the class from being instantiated outside itself.
     */
    private TimelineDimens() {
    }

    /** The width (and height) of one thumbnail on the main track, an even number of pixels. */
    public static int alignedThumbSize() {
        // Returns the stored even value, so every call agrees and nothing is recomputed.
        return THUMB_SIZE;
    }
}
