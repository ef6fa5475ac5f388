/*
 * Serializable music entry holding the artist, cover, duration, id, name and a collect status. The
 * fields are public, so subclasses such as MusicInfo can assign them directly as well as through
 * the setters.
 */
package com.eltator.vanilla.net.model.music;

import java.io.Serializable;

public class MusicRaw implements Serializable {

    public String artistName;
    public String musicCover;
    /**
     * Primitive long, so a missing duration reads as 0.
     */
    public long musicDuration;
    public String musicId;
    public String musicName;
    /**
     * -1 marks an unknown status. isCollectExist is false only for -1, and isCollected is true
     * only for 1, so a status of 0 counts as known but not collected.
     */
    public int collectStatus = -1;

    public String getArtistName() {
        return artistName;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public long getMusicDuration() {
        return musicDuration;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public boolean isCollectExist() {
        return collectStatus != -1;
    }

    // 是否已收藏
    public boolean isCollected() {
        return collectStatus == 1;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicDuration(long duration) {
        this.musicDuration = duration;
    }
}
