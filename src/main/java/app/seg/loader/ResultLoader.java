package app.seg.loader;

/**
 * Reads one recognition frame result (T) from its file, and frees it once the frame loader drops
 * it. BeautySegFrameReader implements it for beauty segmentation frames; AbstractSegFrameLoader
 * calls it on its worker threads.
 */
public interface ResultLoader<T> {
    T read(String filePath);

    void releaseFrame(T frame);
}
