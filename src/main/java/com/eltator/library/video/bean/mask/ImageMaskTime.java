/*
 * Mask timing for a still image: both time lookups return 0 whatever the inputs, the pts-set calls
 * do nothing, and getVideoPath returns the image path given at construction.
 */
package com.eltator.library.video.bean.mask;

import java.util.Set;

public final class ImageMaskTime implements IMaskTime {

    private final String mImagePath;

    /**
     * Returns 0 even when a maskTime is passed in, so callers always get the start position for an
     * image.
     */
    @Override
    public long getSeekMaskTime(long decodeTime, long maskTime) {
        return 0;
    }

    @Override
    public long getPlayMaskTime(long presentTime, long maskTime) {
        return 0;
    }

    @Override
    public String getVideoPath() {
        return mImagePath;
    }

    @Override
    public void setPtsSet(Set<Long> decodeTimes) {

    }

    @Override
    public void preparePtsSet() {

    }

    public ImageMaskTime(String imagePath) {
        mImagePath = imagePath;
    }


    public final String getMImagePath() {
        return this.mImagePath;
    }

}
