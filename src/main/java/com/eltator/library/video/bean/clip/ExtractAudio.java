/*
 * An Audio clip built from a video's state, with its attach item replaced by an extracted-audio
 * item.
 */
package com.eltator.library.video.bean.clip;

import com.eltator.library.video.bean.attachitem.IAttachItem;

/**
 * 提取的音频
 */
public class ExtractAudio extends Audio {

    @Override
    public Clip clone(boolean withId) {
        Audio clip = new ExtractAudio();
        clip.copy(this, withId);
        return clip;
    }

    /**
     * Copies everything from the video, its id included, then builds a new attach item from
     * effectId and the video's attach item.
     */
    public void extract(String effectId, Video video) {
        this.copy(video, true);
        mAttachItem = IAttachItem.asAudio().asExtract(effectId, video.getAttachItem()).create();
    }
}
