/*
 * Classifier that returns -1 at the first nonzero mask value and 0 only when every value is
 * exactly zero, so an empty mask array also gives 0.
 */
package app.recognize.score;

public final class MaskEmptyClassifier implements Classifier {
    public static final MaskEmptyClassifier INSTANCE = new MaskEmptyClassifier();

    @Override
    public int classify(long pts, int width, int height, float[] bbox, float[] mask, int faceValue) {
        long timestamp = pts / 33333;
        int length = mask.length;
        int index = 0;

        while (index < length) {
            float value = mask[index];
            ++index;
            if (value != 0.0F) {
                return -1;
            }
        }

        return 0;
    }
}
