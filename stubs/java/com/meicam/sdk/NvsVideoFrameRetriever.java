// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;

/** Frames of a video (or the image itself) through the device's own decoders; null if none. */
public class NvsVideoFrameRetriever {
    private final String filePath;
    private MediaMetadataRetriever retriever;
    private long frameTimeTolerance;

    NvsVideoFrameRetriever(String filePath) {
        this.filePath = filePath;
    }

    public void setFrameTimeTolerance(long tolerance) {
        frameTimeTolerance = tolerance;
    }

    /** The frame at a time in microseconds; the height grade is not used. */
    public Bitmap getFrameAtTime(long videoFrameTime, int videoFrameHeightGrade) {
        if (NvsAVFileInfo.isImageFile(new File(filePath))) {
            return BitmapFactory.decodeFile(filePath);
        }
        try {
            if (retriever == null) {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
            }
            return retriever.getFrameAtTime(videoFrameTime, frameTimeTolerance == 0
                    ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }
}
