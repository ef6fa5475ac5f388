/*
 * Declares a bitmap cache keyed by timeline position, with each operation in an int form taking a
 * frame index and a long form taking a position. DefaultImpls turns a frame index into a position
 * by multiplying by 33333, so implementations can forward their int overloads to the long ones.
 * The clip-linking and edge methods give the cache what it needs to decide what to evict.
 */
package com.eltator.library.video.bean.thumbnail.cache;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.clip.Clip;

public interface IThumbnailCache {
    void clearBitmaps(int frameIndex);

    void clearBitmaps(long frameIndex);

    boolean containsKey(int frameIndex);

    boolean containsKey(long frameIndex);

    Bitmap floorBitmap(int frameIndex);

    Bitmap floorBitmap(long frameIndex);

    Bitmap get(int frameIndex);

    Bitmap get(long frameIndex);

    void put(int frameIndex, Bitmap bitmap);

    void put(long frameIndex, Bitmap bitmap);

    void remove(int frameIndex);

    void remove(long frameIndex);

    void addLinkedClip(Clip clip);

    void resetLinkedClip();

    void setLeftAndRightEdge(long left, long right);

    int size();

    /**
     * The multiplication uses a long literal, so it runs in long arithmetic and cannot overflow
     * for any int index; for example frame 3 becomes 99999.
     */
    final class DefaultImpls {
        public static void clearBitmaps(IThumbnailCache self, int frameIndex) {
            self.clearBitmaps(frameIndex * 33333L);
        }

        public static boolean containsKey(IThumbnailCache self, int frameIndex) {
            return self.containsKey(frameIndex * 33333L);
        }

        public static Bitmap floorBitmap(IThumbnailCache self, int frameIndex) {
            return self.floorBitmap(frameIndex * 33333L);
        }

        public static Bitmap get(IThumbnailCache self, int frameIndex) {
            return self.get(frameIndex * 33333L);
        }

        public static void put(IThumbnailCache self, int frameIndex, Bitmap bitmap) {
            self.put(frameIndex * 33333L, bitmap);
        }

        public static void remove(IThumbnailCache self, int frameIndex) {
            self.remove(frameIndex * 33333L);
        }
    }
}
