/*
 * Lets a clip expose and replace its key frames as a map sorted by String key.
 */
package com.eltator.vanilla.template.mkn.model.clip;

import java.util.TreeMap;

/**
 * 描述: 关键帧接口
 */
public interface IMKNKeyFrameProvide {

    TreeMap<String, MKNKeyFrame> getKeyFrames();

    void setKeyFrames(TreeMap<String, MKNKeyFrame> keyFrames);
}
