/*
 * Undo and redo for a combined blending-mode and opacity change. Both directions take the target
 * record's clips once and re-apply blending mode, then opacity, to all of them; the from record is
 * ignored.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.List;

import static app.core.VideoUtils.sAppContext;

public final class BlendingAndOpacityOp extends BaseOp {

    public BlendingAndOpacityOp() {
    }

    @Override
    public String getDescription() {
        // The name comes from the Kotlin class reference; checkNotNull throws if it is null, so
        // getDescription never returns null.
        String simpleName = Reflection.getOrCreateKotlinClass(BlendingAndOpacityOp.class).getSimpleName();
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
        // One list serves both calls, so both settings are applied to exactly the same clip set.
        List<Clip> clips = to.getClips();
        videoOp.applyAllBlendingMode(clips);
        videoOp.applyAllOpacity(clips);
    }

    @Override
    public void prev(TimelineEditor videoOp,
                     Record from,
                     Record to) {
        List<Clip> clips = to.getClips();
        videoOp.applyAllBlendingMode(clips);
        videoOp.applyAllOpacity(clips);
    }
}
