package com.eltator.library.video.bean.keyframe;

import i.Metadata;

/**
 * Key-frame operations a clip exposes, keyed by long timestamps. getExistsKeyFrame also takes a
 * tolerance.
 */
@Metadata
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
