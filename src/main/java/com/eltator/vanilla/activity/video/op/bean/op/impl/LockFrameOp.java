/*
 * Records a frame-lock edit as clip and track ids, so the lock can be rebuilt against any pair of
 * records. Redo resolves the locked clips and track from the to record and the origin track and
 * origin right video from the from record, then passes the rebuilt FrameLock to lockFrame. Undo
 * swaps which record supplies each part and calls deleteLockFrame. After either step, every follow
 * clip in the to record is moved to its own in-point, and then any stored sync result is replayed
 * in the same direction.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.follow.IFollowClip;
import com.eltator.library.video.bean.track.VideoTrack;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.SyncCtResult;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.List;

public class LockFrameOp extends BaseOp {

    private String mDescription;
    private String trackId;

    /**
     * Left, right and right-next ids stay null when the lock had no such video. The frame video,
     * track, origin track and origin right video are read without checks, so those parts of the
     * lock must be non-null.
     */
    private String leftVideoId;
    private String rightVideoId;
    private String rightNextVideoId;
    private String frameVideoId;

    private String originTrackId;
    private String originRightVideoId;
    private SyncCtResult syncCtResult;

    public LockFrameOp(FrameLock frameLock) {
        // The description lists the left, frame and right clips in that order, each followed by a
        // semicolon; the right-next video is left out.
        StringBuilder builder = new StringBuilder();
        trackId = frameLock.getTrack().getId();
        Video leftVideo = frameLock.getLeftVideo();
        if (leftVideo != null) {
            leftVideoId = leftVideo.getId();
            builder.append(leftVideo.toDescription());
            builder.append(";");
        }

        Clip frameVideo = frameLock.getFrameVideo();
        frameVideoId = frameVideo.getId();
        builder.append(frameVideo.toDescription());
        builder.append(";");

        Video rightVideo = frameLock.getRightVideo();
        if (rightVideo != null) {
            rightVideoId = rightVideo.getId();
            builder.append(rightVideo.toDescription());
            builder.append(";");
        }

        Video rightNextVideo = frameLock.getRightNextVideo();
        if (rightNextVideo != null) {
            rightNextVideoId = rightNextVideo.getId();
        }

        originTrackId = frameLock.getOriginTrack().getId();
        originRightVideoId = frameLock.getOriginRightVideo().getId();

        mDescription = builder.toString();
        this.syncCtResult = syncCtResult;
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName() + ":" + mDescription;
    }

    @Override
    public String getHint() {
        return VideoUtils.appContext.getString(2131820954);
    }

    @Override
    public void next(TimelineEditor videoEditor, Record from, Record to) {

        // Each optional id resolves to null when it was never recorded, matching the optional
        // parts of the lock.
        Video leftVideo = leftVideoId != null ? (Video) to.getClip(leftVideoId) : null;
        Video frameVideo = (Video) to.getClip(frameVideoId);

        Video rightVideo = rightVideoId != null ? (Video) to.getClip(rightVideoId) : null;
        Video rightNextVideo = rightNextVideoId != null ? (Video) to.getClip(rightNextVideoId) : null;

        VideoTrack videoTrack = (VideoTrack) to.getTrack(trackId);
        // The track index is taken from the same to record that supplied the track.
        int index = to.getTrackIndex(videoTrack);

        // The origin track and origin right video come from the from record, while every other
        // part comes from to.
        FrameLock frameLock = new FrameLock(videoTrack, index, leftVideo, frameVideo, rightVideo, rightNextVideo, (VideoTrack) from.getTrack(originTrackId), (Video) from.getClip(originRightVideoId));

        videoEditor.lockFrame(to.getAllTracks(), frameLock);
        followMaster(to, videoEditor);
        if (syncCtResult != null) {
            syncCtResult.next(videoEditor, from, to);
        }
    }

    /**
     * Each clip implementing IFollowClip is moved to its current in-point with false as the last
     * flag, which re-places follow clips after the lock changes the timeline.
     */
    private void followMaster(Record to, TimelineEditor videoEditor) {
        List<Clip> videoClips = to.getClips();
        for (Clip clip : videoClips) {
            if (clip instanceof IFollowClip) {
                videoEditor.moveClip(clip, clip.getInPoint(), false);
            }
        }
    }

    @Override
    public void prev(TimelineEditor videoEditor, Record from, Record to) {

        // Undo mirrors redo: the locked parts come from the from record, and the origin track and
        // origin right video come from the to record.
        Video leftVideo = leftVideoId != null ? (Video) from.getClip(leftVideoId) : null;
        Video frameVideo = (Video) from.getClip(frameVideoId);

        Video rightVideo = rightVideoId != null ? (Video) from.getClip(rightVideoId) : null;
        Video rightNextVideo = rightNextVideoId != null ? (Video) from.getClip(rightNextVideoId) : null;

        VideoTrack videoTrack = (VideoTrack) from.getTrack(trackId);
        int index = from.getTrackIndex(videoTrack) ;
        FrameLock frameLock = new FrameLock(videoTrack, index, leftVideo, frameVideo, rightVideo, rightNextVideo, (VideoTrack) to.getTrack(originTrackId), (Video) to.getClip(originRightVideoId));
        videoEditor.deleteLockFrame(frameLock);
        followMaster(to, videoEditor);
        if (syncCtResult != null) {
            syncCtResult.prev(videoEditor, from, to);
        }
    }
}
