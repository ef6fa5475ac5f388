package com.eltator.library.video.bean.keyframe;

import i.Metadata;

/**
 * Implementers create key frames, supply a KeyFrameHelper, and restore data after clearing.
 */
@Metadata
public interface IKeyFrameInterface {

  KeyFrame createKeyFrame(long timestamp);

  KeyFrameHelper getKeyFrameHelper();

  void restoreDataAfterKeyFrameCleared(KeyFrameResult result);

}
