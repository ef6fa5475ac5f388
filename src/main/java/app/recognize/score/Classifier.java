/*
 * Maps a detection's timestamp, frame size, box and mask to an integer result code.
 */
package app.recognize.score;

public interface Classifier {
    int classify(long pts, int width, int height, float[] bbox, float[] mask, int faceValue);
}
