/*
 * Records a change of the canvas aspect ratio and replays it onto a TimelineEditor. The
 * constructor turns the ratio into a localized label that getDescription and getHint both read.
 * next and prev run the same steps: read the width and height from nextRecord, resize every Video
 * clip in it, then recompute the matrices of all its clips.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.ArrayList;

//// 改变尺寸操作
public class ChangeSizeOp extends BaseOp {

    /**
     * Localized label for the chosen ratio, set by the constructor and shared by getDescription
     * and getHint.
     */
    private String mRateStr;

    public ChangeSizeOp(float rate) {

        // Compares with exact float equality against five fixed fractions, so a ratio only matches
        // when it is the same float value (16f / 9f, not a rounded 1.777f); any other value falls
        // through to the last string.
        if (rate == 1f)
            mRateStr = VideoUtils.appContext.getString(2131820728);
        else if (rate == 16f / 9f)
            mRateStr = VideoUtils.appContext.getString(2131820727);
        else if (rate == 9f / 16f)
            mRateStr = VideoUtils.appContext.getString(2131820732);
        else if (rate == 4f / 3f)
            mRateStr = VideoUtils.appContext.getString(2131820730);
        else if (rate == 3f / 4f)
            mRateStr = VideoUtils.appContext.getString(2131820729);
        else
            mRateStr = VideoUtils.appContext.getString(2131820734);
    }

    @Override
    public String getDescription() {
        return this.getClass().getSimpleName()
                + ":"
                + mRateStr;
    }

    @Override
    public String getHint() {

        if (mRateStr == null) return null;
        StringBuilder builder;
        String from = VideoUtils.appContext.getString(2131820769);
        from += mRateStr;
        builder = new StringBuilder(from);
        return builder.toString();
    }

    @Override
    public void next(TimelineEditor layer, Record record, Record nextRecord) {

        // The first two entries of the size array are used as width and height; only Video clips
        // are collected for the resize, while the matrix step below covers every clip in
        // nextRecord.
        int[] size = nextRecord.readSize();
        ArrayList<Video> needResetVideos = new ArrayList<>();
        for (Clip clip : nextRecord.getClips()) {

            if (!(clip instanceof Video)) continue;
            needResetVideos.add((Video) clip);
        }

        layer.changeSize(
                needResetVideos,
                size[0],
                size[1]);

        // Follows changeSize, so the clip matrices are rebuilt after the size has changed.
        layer.changeClipMatrix(nextRecord.getClips());
    }

    @Override
    public void prev(TimelineEditor layer, Record record, Record nextRecord) {

        // Same steps as next; the size and the clips again come from nextRecord, not from record.
        int[] size = nextRecord.readSize();
        ArrayList<Video> needResetVideos = new ArrayList<>();
        for (Clip clip : nextRecord.getClips()) {
            if (!(clip instanceof Video)) continue;
            needResetVideos.add((Video) clip);
        }

        layer.changeSize(
                needResetVideos,
                size[0],
                size[1]);

        layer.changeClipMatrix(nextRecord.getClips());
    }
}
