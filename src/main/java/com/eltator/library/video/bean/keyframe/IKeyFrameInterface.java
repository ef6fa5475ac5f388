/*
 * Lets an owner create keyframes, expose its KeyFrameHelper, and restore data after clearing.
 */
package com.eltator.library.video.bean.keyframe;


public interface IKeyFrameInterface {

  KeyFrame createKeyFrame(long timestamp);

  KeyFrameHelper getKeyFrameHelper();

  void restoreDataAfterKeyFrameCleared(KeyFrameResult result);

}
