/*
 * Holds an origin bitmap, its mask and a float descriptor, which
 * VersaObjectTrackEngine.run(ObjectTrackInfo) unpacks into its three-argument run.
 */
package versa.recognize.build.engine.track;

import android.graphics.Bitmap;

public class ObjectTrackInfo {
    private final Bitmap origin;
    private final Bitmap mask;
    private final float[] iFrameDescription;

    public ObjectTrackInfo(Bitmap origin, Bitmap mask, float[] iFrameDescription) {
        this.origin = origin;
        this.mask = mask;
        this.iFrameDescription = iFrameDescription;
    }

    public Bitmap getMask() {
        return mask;
    }

    public Bitmap getOrigin() {
        return origin;
    }

    /**
     * Returns the descriptor array itself, so the caller and this holder share it.
     */
    public float[] getiFrameDescription() {
        return iFrameDescription;
    }
}
