/*
 * Uses caption replay identical to RecognizeCaptionAddOp, and its hint uses the same resource id
 * as the parent's. The no-arg constructor leaves both id lists null until the inherited setters
 * fill them.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.RecognizeCaption;

import app.core.VideoUtils;

import java.util.List;

public class RecognizeVoiceCaptionAddOp extends RecognizeCaptionAddOp {

    public RecognizeVoiceCaptionAddOp() {
        super();
    }

    public RecognizeVoiceCaptionAddOp(List<RecognizeCaption> clips, List<RecognizeCaption> deleteClips) {
        super(clips, deleteClips);
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131821304);
    }
}
