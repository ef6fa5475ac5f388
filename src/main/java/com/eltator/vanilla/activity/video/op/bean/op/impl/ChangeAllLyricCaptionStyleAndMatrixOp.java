/*
 * Undo and redo for restyling every caption produced by lyric recognition. The constructor keeps
 * only the caption ids. Each direction finds those ids among the target record's clips and pushes
 * each found caption's text, style and matrix to the editor, with a single refresh at the end.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

import static app.core.VideoUtils.sAppContext;

/**
 * 歌词修改字幕，需要处理对应的clip
 */
public class ChangeAllLyricCaptionStyleAndMatrixOp extends BaseOp {

    /**
     * Ids in the order of the constructor's list; a duplicate id is kept and its caption is
     * updated once per copy.
     */
    private List<String> mClipIds = new ArrayList<>();
    private String mDescription;

    public ChangeAllLyricCaptionStyleAndMatrixOp(List<RecognizeCaption> mRecognizeCaptionList) {
        for (Clip clip : mRecognizeCaptionList) {
            mClipIds.add(clip.getId());
        }
        // The description is only the caption count, e.g. three captions give "3".
        mDescription = "" + mClipIds.size();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return sAppContext.getString(R.string.lyric_recognition);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        List<Clip> list = to.getClips();
        // Linear search per id, so n ids over m clips take up to n times m comparisons; an id
        // absent from the record is skipped.
        for (String clipId : mClipIds) {
            Clip captionClip = null;
            for (Clip clip : list) {
                if (clip.getId().equals(clipId)) {
                    captionClip = clip;
                    break;
                }
            }
            if (captionClip != null) {
                // Each update passes false, and one refresh follows the whole loop.
                videoOp.updateCaptionTextAndStyleAndMatrix((Caption) captionClip, false);
            }
        }
        videoOp.refresh();
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        List<Clip> list = to.getClips();
        for (String clipId : mClipIds) {
            Clip captionClip = null;
            for (Clip clip : list) {
                if (clip.getId().equals(clipId)) {
                    captionClip = clip;
                    break;
                }
            }
            // Undo checks the type before casting, so a found clip that is not a Caption is
            // skipped.
            if (captionClip instanceof Caption) {
                videoOp.updateCaptionTextAndStyleAndMatrix((Caption) captionClip, false);
            }
        }
        videoOp.refresh();
    }
}
