/*
 * Audio clip that owns an audio attach item, a voice-style string and a waveform. clone builds an
 * empty Audio and lets copy fill it: copy clones the attach item but shares the waveform
 * reference. setAttachItem resets the clip range from the item, and getName derives a display name
 * from the intercepted item.
 */
package com.eltator.library.video.bean.clip;

import android.text.TextUtils;

import com.eltator.library.video.bean.Wave;
import com.eltator.library.video.bean.attachitem.AudioAttachItem;

public class Audio extends Clip {
    public AudioAttachItem mAttachItem;

    // 语音样式
    public String mVoiceType;

    /**
     * 波形相关
     */
    public transient Wave wave;

    @Override
    public Clip clone(boolean isFromDraft) {
        // Starts from an empty instance so that copy is the single place deciding what gets
        // duplicated.
        Audio clip = new Audio();
        clip.copy(this, isFromDraft);
        return clip;
    }

    @Override
    public void copy(Clip clip, boolean isFromDraft) {
        super.copy(clip, isFromDraft);
        if (clip != null && clip instanceof Audio) {
            Audio audio = (Audio) clip;
            // When the source has no attach item, this clip keeps whatever item it already had
            // rather than being cleared.
            if (audio.mAttachItem != null) {
                mAttachItem = audio.mAttachItem.cloneItem();
            }
            // Only the reference is assigned, so the original and the copy share one Wave object.
            wave = audio.wave;
            mVoiceType = audio.mVoiceType;
        }
    }

    public String getVoiceType() {
        return mVoiceType;
    }

    public void setVoiceType(String voiceType) {
        mVoiceType = voiceType;
    }

    public void setAttachItem(AudioAttachItem item) {
        mAttachItem = item;
        // The item must be non-null; the end comes from its initial duration and the start is
        // reset to 0.
        setEnd(mAttachItem.getInitializeDuration());
        setStart(0);
    }

    public Wave getWave() {
        return wave;
    }

    public void setWave(Wave wave) {
        this.wave = wave;
    }

    @Override
    public Class getBaseClass() {
        return Audio.class;
    }

    @Override
    public AudioAttachItem getOriginAttachItem() {
        return mAttachItem;
    }

    @Override
    public AudioAttachItem getAttachItem() {
        return attributeIntercept.interceptAttachItem(this, mAttachItem);
    }

    public String getName() {
        // A non-empty name wins; otherwise the text after the last slash is used, so
        // "a/b/song.mp3" gives "song.mp3", and a path with no slash is returned whole.
        String attachName = getAttachItem().getName();
        if (!TextUtils.isEmpty(attachName)) {
            return attachName;
        }
        String attachItemPath = getAttachItem().getPath();
        int index = attachItemPath.lastIndexOf("/");
        if (index < 0) {
            return attachItemPath;
        }
        return attachItemPath.substring(index + 1);
    }
}
