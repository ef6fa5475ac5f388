/*
 * Callback for changes in a segmentation track's range, reporting origin position, total mask
 * playback and a RangeType for the result.
 */
package com.eltator.library.video.widget.seek.module.recognizer;

import recognize.mask.RecognizeTrack;

public interface SegResultRangeChangeListener {

    /**
     * 分割结果范围变化
     *
     * @param mask 分割
     */
    void onRangeChanged(RecognizeTrack mask, int positionOrigin, int maskPlayTotal, RangeType type);


    enum RangeType{
        COMPLETE,
        IMPRECISE,
        CLEAR,
        UNKNOWN
    }
}
