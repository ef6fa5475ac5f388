/*
 * Derives a 4x4 perspective matrix and a projection size for a tracking item, using the item's own
 * camera config and building a 640-based one when reading that config throws.
 */
package app.tracking;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;

import camera.projection.CameraProjection;
import app.log.AppLog;

public final class TrackingProjection {
    public final float[] matrix = new float[16];
    public float projectionHeight;
    public float projectionWidth;

    public TrackingProjection(ITrackingItem iTrackingItem) {
        CameraProjection cameraProjection;
        // The item is cast to Video up front, so a non-Video item throws ClassCastException before
        // the config is read.
        Video video = (Video) iTrackingItem;
        try {
            cameraProjection = iTrackingItem.getTrackingCameraConfig();
        } catch (Exception unused) {
            // Falls back to a projection of 640 on the longer side, keeping the video's aspect ratio.
            float width = video.getWidth();
            float height = video.getHeight();
            AppLog.infoAll("projectionDebug", "projectionWidth = " + this.projectionWidth + " , projectionHeight = " + this.projectionHeight);
            CameraProjection cameraProjection2 = new CameraProjection();
            // For 1920x1080, height is 1080*640/1920 = 360 and width 640; equal sides take the
            // else branch and give 640x640; the int cast drops any fraction.
            if (width > height) {
                cameraProjection2.height = (int) ((height * 640.0f) / width);
                cameraProjection2.width = 640;
            } else {
                cameraProjection2.height = 640;
                cameraProjection2.width = (int) ((width * 640.0f) / height);
            }
            cameraProjection = cameraProjection2;
        }
        // Copies 16 floats into this object's own array, so later changes to the returned matrix
        // do not reach it.
        System.arraycopy(cameraProjection.buildPerspectiveMatrix(), 0, this.matrix, 0, 16);
        this.projectionWidth = (float) cameraProjection.width;
        this.projectionHeight = (float) cameraProjection.height;
    }
}
