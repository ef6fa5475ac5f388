package versa.recognize.build.engine.memory;

import android.graphics.Bitmap;

/**
 * Bundles the four inputs of VersaMemoriesTrackEngine.run(MemoriesTrackInfo). Origin and mask must
 * match in width and height, or that run throws IllegalArgumentException.
 */
public class MemoriesTrackInfo {
    /**
     * The picture pixel is 32 bits, that is, 4bytes, ARGB_8888
     */
    private final Bitmap origin;
    /**
     * Single channel, transparency values 0-255
     */
    private final Bitmap mask;
    /**
     * Single-dimensional array, specific content, refer to getIFrameDescription
     */
    private final float[] iFrameDescription;
    /**
     * Single-dimensional array, specific content, refer to getIFrameDescription
     */
    private final float[] memoryFrameDescription;

    /**
     * Bitmaps and arrays are stored as given, so later changes by the caller show through.
     */
    public MemoriesTrackInfo(Bitmap origin, Bitmap mask, float[] iFrameDescription, float[] memoryFrameDescription) {
        this.origin = origin;
        this.mask = mask;
        this.iFrameDescription = iFrameDescription;
        this.memoryFrameDescription = memoryFrameDescription;
    }

    public Bitmap getMask() {
        return mask;
    }

    public float[] getMemoryFrameDescription() {
        return memoryFrameDescription;
    }

    public Bitmap getOrigin() {
        return origin;
    }

    public float[] getiFrameDescription() {
        return iFrameDescription;
    }

}
