/*
 * Declares video helper operations (error text, duration, size, resolution checks, point distance
 * and angle) plus a process-wide holder; one implementation is registered with set and then
 * fetched with get.
 */
package com.eltator.library.video.bean.utils;

import kotlin.UninitializedPropertyAccessException;

public interface IVideoUtils {
    Companion COMPANION = Companion.INSTANCE;

    String getVideoError(String videoPath);

    long getDuration(String videoPath);

    /*得到视频尺寸*/
    int[] getVideoSize(String videoPath);

    boolean appropriateUHD(int width, int height);

    boolean overFHD(int screenWidth, int screenHeight);

    float distance(float distX1, float distY1, float distX2, float distY2);

    float degree(float x1, float y1, float x2, float y2);

    /**
     * Delegates to Companion.get, so it throws under the same condition.
     */
    static IVideoUtils get() {
        return Companion.get();
    }

    final class Companion {
        static private IVideoUtils mVideoUtils;

        private Companion() {
        }

        public static final Companion INSTANCE = new Companion();

        /**
         * Throws UninitializedPropertyAccessException until set has stored a non-null
         * implementation, so set must run before any call to get.
         */
        public static IVideoUtils get() {
            if (mVideoUtils == null) {
                throw new UninitializedPropertyAccessException("lateinit property mVideoUtils has not been initialized");
            }
            return mVideoUtils;
        }

        /**
         * Replaces the stored instance unconditionally; passing null makes later get calls throw
         * again.
         */
        public static void set(IVideoUtils videoUtils) {
            mVideoUtils = videoUtils;
        }


    }
}
