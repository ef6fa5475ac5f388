/*
 * Pairs a key frame with the time key it is stored under.
 */
package com.eltator.library.video.bean.clip.tracking

data class TrackingKeyFrameResult(val keyframeTime:Long,val keyFrame: TrackingKeyFrame)
