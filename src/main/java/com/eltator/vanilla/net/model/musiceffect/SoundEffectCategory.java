package com.eltator.vanilla.net.model.musiceffect;

import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryItemState;

import java.io.Serializable;

/**
 * One sound effect. soundId, soundName, duration (seconds), soundUrl and md5 come from the server;
 * the rest is the list's own state: the shown time, the local file path, the download state and
 * progress, and whether the item is selected.
 */
public class SoundEffectCategory implements Serializable, AudioAttachItem.Creator {
    /** The blank placeholder the empty list shows while nothing is loaded. */
    public static final SoundEffectCategory sEmpty = new SoundEffectCategory();

    private String soundId;
    private String soundName;
    private int duration;
    private String soundUrl;
    private String md5;

    private String time;
    private String path;
    private EffectCategoryItemState state;
    private int progress;
    private boolean select;

    public String getSoundId() {
        return soundId;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public EffectCategoryItemState getState() {
        return state;
    }

    public void setState(EffectCategoryItemState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The downloaded effect as an audio clip: its local file (null until downloaded) under the
     * effect's name.
     */
    @Override
    public AudioAttachItem toAudioAttachItem() {
        return IAttachItem.asAudio().asMusic(path, soundName).create();
    }
}
