/*
 * Reapplies a video clip's matrix, chroma key and mask effect from a target history record after
 * the mask choice changes. Both directions call handle. It reads the clip from the target record
 * and sets its matrix. It then applies or removes chroma keying depending on the selected feature
 * and the stored material. Next it applies or removes the mask effect, and it refreshes last.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;
import recognize.mask.RecognizeTrack;

public class SwitchMaskOp extends BaseOp {
    private String mDescription;

    public SwitchMaskOp(Clip clip) {
        super(clip);
        mDescription = clip.toDescription();
    }

    private void handle(TimelineEditor videoOp, Record from, Record to) {
        Video video = (Video) to.getClip(getId());
        //变换矩阵
        videoOp.changeClipMatrix(video);
        //色度抠图
        if (video.getSelectFeature() == FeatureEnum.CHROMA) {//色度抠图
            MaskMaterial maskMaterial = video.getMaskMaterials().get(FeatureEnum.CHROMA);

            // If CHROMA is selected but no CHROMA material is stored, the key is removed rather
            // than applied.
            if (maskMaterial != null) {
                videoOp.applyChromaSeg(video, maskMaterial.getChroma());
            } else {
                videoOp.removeChromaSeg(video);
            }
        } else {
            videoOp.removeChromaSeg(video);
        }

        //遮罩
        if (!needMaskFx(video)) {
            videoOp.removeMaskFx(video);
        } else {
            // needMaskFx returned true only for a RecognizeTrack, so this cast succeeds.
            RecognizeTrack recognizeTrack = (RecognizeTrack) video;
            videoOp.getMaskFx(recognizeTrack);
        }

        // Called once, after the matrix, chroma and mask have all been set.
        videoOp.refresh();
    }

    /**
     * True only for a non-null RecognizeTrack whose category range, queried with a null argument,
     * exists and holds at least one entry in its ranges map.
     */
    private boolean needMaskFx(Clip clip) {
        if (clip == null) {
            return false;
        }

        if (!(clip instanceof RecognizeTrack)) {
            return false;
        }

        ICategoryRange categoryRange = ((RecognizeTrack) clip).getRecognizeCategoryRange(null);

        return categoryRange != null && !categoryRange.getRangesMap().isEmpty();
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(R.string.switch_mask);
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        handle(videoOp, from, to);
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        handle(videoOp, from, to);
    }
}
