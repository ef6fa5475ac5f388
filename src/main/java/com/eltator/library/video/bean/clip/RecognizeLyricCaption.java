/*
 * Recognized lyric caption that follows an Audio clip instead of a Master. setFollowClip caches
 * the follow start, end and out point computed through the Audio's time conversions, and the
 * setters overwrite those cached values. A static default style is built once when the class
 * loads. copy carries the follow link and the chosen follow id from another lyric caption.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Color;

import com.eltator.library.video.bean.clip.follow.IFollowAudioClip;

public class RecognizeLyricCaption extends RecognizeCaption implements IFollowAudioClip {

    /**
     * Shared instance returned by getDefaultRecognizeCaptionStyle for the lyric type: white text
     * with a black stroke of width 7.
     */
    public static transient RecognizeCaption sDefaultRecognizeCaptionStyle;

    static {
        sDefaultRecognizeCaptionStyle = new RecognizeLyricCaption();
        sDefaultRecognizeCaptionStyle.setTextColor(Color.WHITE);
        sDefaultRecognizeCaptionStyle.setStrokeColor(Color.BLACK);
        sDefaultRecognizeCaptionStyle.setStrokeWidth(7);
        sDefaultRecognizeCaptionStyle.setStrokeEnable(true);
    }

    public RecognizeLyricCaption(String text, long inPoint, long outPoint) {
        super(text, inPoint, outPoint);
    }

    public RecognizeLyricCaption() {
    }

    /**
     * Transient, so they are kept only in memory and set again through setFollowClip or the
     * setters.
     */
    private transient long mFollowLinkAudioStart , mFollowLinkAudioEnd, mFollowLinkAudioOutPoint;
    private transient Audio mFollowLinkAudio;


    private boolean type;


    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    @Override
    public Clip getFollowClip() {
        return mFollowLinkAudio;
    }

    @Override
    public long getFollowClipEnd() {
        return mFollowLinkAudioEnd;
    }

    @Override
    public long getFollowClipOutPoint() {
        return mFollowLinkAudioOutPoint;
    }

    @Override
    public long getFollowClipStart() {
        return mFollowLinkAudioStart;
    }

    @Override
    public boolean canTouch() {
        return true;
    }

    @Override
    public Clip clone(boolean depthCopy) {
        RecognizeLyricCaption clone = new RecognizeLyricCaption();
        clone.copy(this, depthCopy);
        return clone;
    }

    @Override
    public void copy(Clip clip, boolean depthCopy) {
        // The Audio reference is shared, not cloned, so the copy follows the same audio object.
        super.copy(clip, depthCopy);
        if(clip instanceof RecognizeLyricCaption) {
            RecognizeLyricCaption audio = (RecognizeLyricCaption) clip;
            mFollowLinkAudio = audio.mFollowLinkAudio;
            mFollowLinkAudioStart = audio.mFollowLinkAudioStart;
            mFollowLinkAudioEnd = audio.mFollowLinkAudioEnd;
            mFollowLinkAudioOutPoint = audio.mFollowLinkAudioOutPoint;
            mSpecificFollowId = audio.mSpecificFollowId;
        }
    }

    @Override
    public void setFollowClip(Clip followClip) {
        // The argument is cast to Audio, so other clip types throw ClassCastException. Null resets
        // all three times to 0. Otherwise the end uses the earlier of the two out points: with an
        // Audio out point of 6000 and a caption out point of 9000, 6000 is converted. The out
        // point is then derived from that converted end.
        mFollowLinkAudio = (Audio) followClip;
        if (mFollowLinkAudio == null) {
            mFollowLinkAudioStart = mFollowLinkAudioEnd = mFollowLinkAudioOutPoint = 0;
        } else {
            mFollowLinkAudioStart = mFollowLinkAudio.convertInternalTimeStamp(getInPoint());
            mFollowLinkAudioEnd = mFollowLinkAudio.convertInternalTimeStamp(Math.min(mFollowLinkAudio.getOutPoint(), getOutPoint()));
            mFollowLinkAudioOutPoint=mFollowLinkAudio.convertGlobalTimeStamp(mFollowLinkAudioEnd);
        }
    }

    @Override
    public void setFollowClipEnd(long followClipEnd) {
        mFollowLinkAudioEnd = followClipEnd;
    }

    @Override
    public void setFollowClipOutPoint(long followOutPoint) {
        mFollowLinkAudioOutPoint = followOutPoint;
    }

    @Override
    public void setFollowClipStart(long followClipStart) {
        mFollowLinkAudioStart = followClipStart;
    }


    /**
     * Not transient, unlike the follow link, and copied along with it.
     */
    private String mSpecificFollowId; // 指定跟随的音频 ID

    @Override
    public String getSpecificFollowId() {
        return mSpecificFollowId;
    }


    @Override
    public void setSpecificFollowId(String followId) {
        mSpecificFollowId = followId;
    }



}
