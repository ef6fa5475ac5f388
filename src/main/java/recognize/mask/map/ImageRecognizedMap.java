/*
 * Recognized map for a still image: zero duration, zero frames, and isVideo is false.
 */
package recognize.mask.map;

public class ImageRecognizedMap extends BaseRecognizedMap {

    public ImageRecognizedMap(String path) {
        super(path, 0);
    }

    @Override
    public int getFrameCount() {
        return 0;
    }

    @Override
    public boolean isVideo() {
        return false;
    }


}
