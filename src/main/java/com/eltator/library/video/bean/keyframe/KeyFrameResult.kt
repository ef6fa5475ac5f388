/*
 * Pairs a key frame with its clip-internal timestamp.
 */
package com.eltator.library.video.bean.keyframe

data class KeyFrameResult(
        val internalTimeStamp: Long,
        val keyFrame: KeyFrame
)
