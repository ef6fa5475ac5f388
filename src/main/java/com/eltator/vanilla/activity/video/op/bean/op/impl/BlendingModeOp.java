/*
 * Undo and redo for a blending-mode change alone: both directions re-apply blending mode to every
 * clip of the target record. The hint reuses the mix string of the combined blending-and-opacity
 * op.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import static app.core.VideoUtils.sAppContext;

public final class BlendingModeOp extends BaseOp {

    public BlendingModeOp() {
    }

    @Override
    public String getDescription() {
        // The Kotlin class lookup gives the simple name, and checkNotNull throws rather than
        // letting null through.
        String simpleName = Reflection.getOrCreateKotlinClass(BlendingModeOp.class).getSimpleName();
        Intrinsics.checkNotNull(simpleName);
        return simpleName;
    }

    @Override
    public String getHint() {
        return sAppContext.getString(R.string.mix);
    }

    @Override
    public void next(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        videoOp.applyAllBlendingMode(to.getClips());
    }

    @Override
    public void prev(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        videoOp.applyAllBlendingMode(to.getClips());
    }
}
