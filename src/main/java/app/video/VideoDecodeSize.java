/*
 * Mutable record of a named decoder type's size limits, ordered by the sum of maxWidth and
 * maxHeight.
 */
package app.video;

// 视频解码大小
public class VideoDecodeSize implements Comparable {
    public String name;
    public String type;
    public int minWidth;
    public int minHeight;
    public int maxWidth;
    public int maxHeight;

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for other argument types. Example: 1920+1080 against 1280+720
        // gives 1000, so the first sorts after; equal sums compare as 0 even when the shapes
        // differ.
        VideoDecodeSize other = (VideoDecodeSize) o;
        return maxWidth + maxHeight - other.maxWidth - other.maxHeight;
    }

    @Override
    public String toString() {
        return "VideoDecodeSize{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", minWidth=" + minWidth +
                ", minHeight=" + minHeight +
                ", maxWidth=" + maxWidth +
                ", maxHeight=" + maxHeight +
                '}';
    }
}
