/*
 * Uses the same add-and-delete replay as MusicAddOp; only the localized prefix placed before the
 * clip name in the hint differs.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;

import app.core.VideoUtils;

public class MusicExtractOp extends MusicAddOp {
    public MusicExtractOp(Clip clip) {
        super(clip);
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131820912) + mClipName;
    }
}
