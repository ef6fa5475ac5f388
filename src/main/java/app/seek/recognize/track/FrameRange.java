/*
 * Builds three strips with one pixel per frame for a time span: a complete mask, an imprecise mask
 * and an overlay mask. In each strip an opaque 0xFF000000 pixel marks a frame and zero clears it.
 * The constructor turns the start and end times into frame indices by dividing by 33333. It sizes
 * each strip to the index difference, or to one pixel when the span is not a video, and seeds the
 * strips from the given imprecise and complete frame collections. markFrame then updates one frame
 * at a time as results arrive, and ignores frames outside [startFrameIndex, endFrameIndex).
 */
package app.seek.recognize.track;

import android.graphics.Rect;

import androidx.annotation.MainThread;

import app.log.AppLog;

import java.util.Collection;

public class FrameRange {

    /**
     * The span limits, in whatever time unit the caller passes; the frame indices below come from
     * them by integer division by 33333.
     */
    public final long startTime;
    public final long endTime;
    public final boolean isVideo;
    /**
     * True when a video span covers no whole frame step; the three masks are then null and
     * markFrame returns at once.
     */
    public final boolean isEmpty;

    /**
     * Strip element i stands for absolute frame startFrameIndex + i, so callers subtract
     * startFrameIndex before indexing a mask.
     */
    public int startFrameIndex;
    public int endFrameIndex;

    public final PixelStripBitmap overlayMask;
    public final PixelStripBitmap impreciseMask;
    public final PixelStripBitmap completeMask;

    public Rect getBounds() {
        return null;
    }

    @MainThread
    public FrameRange(boolean isVideo, long startTime, long endTime
            , Collection<Integer> impreciseFrames, Collection<Integer> completeFrames) {

        this.isVideo = isVideo;
        this.startTime = startTime;
        this.endTime = endTime;
        // Rejects spans that run backwards. An equal start and end passes this check: for video it
        // becomes an empty range below, while a non-video range still gets its single pixel.
        if (!(endTime >= startTime)) {
            throw new IllegalArgumentException(("start must lower than end").toString());
        }

        // Integer division truncates. Start 100000 and end 200000 give indices 3 and 6, so a video
        // strip has 3 pixels; start 0 and end 30000 both give 0, which makes a video range empty.
        this.startFrameIndex = (int) (startTime / 33333L);
        this.endFrameIndex = (int) (endTime / 33333L);
        final int rangeSize = isVideo ?
                endFrameIndex - startFrameIndex: 1;

        this.isEmpty = rangeSize < 1;
        if (isEmpty) {
            this.overlayMask = null;
            this.impreciseMask = null;
            this.completeMask = null;
            AppLog.warn(this.getClass().getSimpleName(), "empty because end " + endTime + " and start " + startTime);
        } else {
            this.overlayMask = new PixelStripBitmap(rangeSize, Integer.MAX_VALUE);
            this.impreciseMask = new PixelStripBitmap(rangeSize, Integer.MAX_VALUE);
            this.completeMask = new PixelStripBitmap(rangeSize, Integer.MAX_VALUE);


            //重新刷新底色
            int[] overlayPixels = new int[rangeSize];
            // The overlay starts opaque for every frame and is cleared below wherever a frame is
            // listed as imprecise or complete, so it ends up marking the frames that have no
            // result.
            for (int i = 0; i < rangeSize; i += 1) {
                overlayPixels[i] = 0xFF000000;
            }
            int[] imprecisePixels = new int[rangeSize];
            // A non-video range has one pixel. The first collection that holds frame 0, checked in
            // the order complete then imprecise, picks the mask whose pixel 0 is set; if neither
            // holds it, the overlay gets it.
            if (!isVideo) {
                PixelStripBitmap mask = completeFrames.contains(0) ?
                        completeMask : impreciseFrames.contains(0) ? impreciseMask : overlayMask;
                mask.setColorAt(0, 0xFF000000);
            } else {
                for (int frame : impreciseFrames) {
                    // Frames outside the half-open index span are dropped; element is the frame's
                    // offset within the strip.
                    if (frame >= startFrameIndex && frame < endFrameIndex) {
                        final int element = frame - startFrameIndex;
                        imprecisePixels[element] = 0xFF000000;
                        overlayPixels[element] = 0x00000000;
                    }
                }

                impreciseMask.loadPixels(imprecisePixels);

                int[] completePixels = new int[rangeSize];
                // A frame listed in both collections ends up set in both the imprecise and the
                // complete strip.
                for (int frame : completeFrames) {
                    if (frame >= startFrameIndex && frame < endFrameIndex) {
                        final int element = frame - startFrameIndex;
                        completePixels[element] = 0xFF000000;
                        overlayPixels[element] = 0x00000000;
                    }
                }
                completeMask.loadPixels(completePixels);
                overlayMask.loadPixels(overlayPixels);
            }
        }
    }

    /**
     * A progressive result sets the frame in the imprecise strip. A final result sets it in the
     * complete strip and clears it from the imprecise strip. Either way the overlay pixel is
     * cleared. Non-video ranges always write pixel 0, whatever frameIndex is.
     */
    @MainThread
    public final void markFrame(int frameIndex, boolean progressive) {
        if (isEmpty) {
            return;
        }

        if (isVideo) {
            if (frameIndex < startFrameIndex || frameIndex >= endFrameIndex) {
                return;
            }

            int frame = frameIndex - startFrameIndex;
            if (progressive) {
                if (impreciseMask != null) {
                    impreciseMask.setColorAt(frame, 0xFF000000);
                }
            } else {
                if (completeMask != null) {
                    completeMask.setColorAt(frame, 0xFF000000);
                }

                if (impreciseMask != null) {
                    impreciseMask.setColorAt(frame, 0);
                }
            }

            if (overlayMask != null) {
                overlayMask.setColorAt(frame, 0);
            }
        } else {
            if (progressive) {
                if (impreciseMask != null) {
                    impreciseMask.setColorAt(0, 0xFF000000);
                }
            } else {
                if (completeMask != null) {
                    completeMask.setColorAt(0, 0xFF000000);
                }

                if (impreciseMask != null) {
                    impreciseMask.setColorAt(0, 0);
                }
            }

            if (overlayMask != null) {
                overlayMask.setColorAt(0, 0);
            }
        }
    }

    @Override
    public String toString() {
        // Reports only the two frame indices, followed by a trailing comma.
        StringBuilder builder = new StringBuilder("startFrameIndex:");
        builder.append(startFrameIndex);
        builder.append(",endFrameIndex:");
        builder.append(endFrameIndex);
        builder.append(',');
        return builder.toString();
    }

}
