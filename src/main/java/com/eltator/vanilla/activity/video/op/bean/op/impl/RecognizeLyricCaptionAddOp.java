/*
 * Uses the same caption replay as RecognizeCaptionAddOp with a different localized hint. It has
 * only the list constructor, so its id lists come from the clips passed in.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.RecognizeCaption;

import app.core.VideoUtils;

import java.util.List;

public class RecognizeLyricCaptionAddOp extends RecognizeCaptionAddOp{
    public RecognizeLyricCaptionAddOp(List<RecognizeCaption> clips, List<RecognizeCaption> deleteClips) {
        super(clips, deleteClips);
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821310);
    }

}
