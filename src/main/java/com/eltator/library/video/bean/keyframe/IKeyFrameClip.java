/*
 * Declares the keyframe operations a clip provides: adding keyframes, looking them up by timestamp
 * with or without a tolerance, moving, removing and clearing them, with add and remove returning a
 * KeyFrameResult.
 */
package com.eltator.library.video.bean.keyframe;


public interface IKeyFrameClip {

  KeyFrameResult addInternalKeyFrame(long timestamp);

  KeyFrameResult addKeyFrame(long timestamp);

  void clearKeyFrames();

  void fillKeyFrameAtTimestamp(long timestamp);

  KeyFrameResult getExistsKeyFrame(long timestamp, long tolerance);

  KeyFrame getExistsKeyFrameInternal(long timestamp);

  KeyFrame getKeyFrame(long timestamp);

  KeyFrame getKeyFrameInternal(long timestamp);

  KeyFrames getKeyFrames();

  boolean isKeyFramesAvailable();

  long moveKeyFrame(KeyFrame keyFrame, long fromTimestamp, long toTimestamp);

  KeyFrameResult removeKeyFrame(KeyFrame keyFrame);

}
