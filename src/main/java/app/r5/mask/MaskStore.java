/*
 * Contract for mask data: building keys and paths from an item, frame and category, saving R5Point
 * records, and loading a mask as floats.
 */
package app.r5.mask;

import recognize.describe.R5Point;

import java.util.List;

public interface MaskStore {
    String buildKey(String itemPath, long frame, String category, float[] bbox, String path);

    void saveRecords(String itemPath, String category, List<R5Point> records);

    float[] loadMask(String path);

    String buildPath(String itemPath, long frame, String category, String maskType, String rleType);
}
