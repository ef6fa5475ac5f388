/*
 * Adds local state to the music fields inherited from MusicRaw: download status, saved file path,
 * play state and download progress. It can then turn the saved file into an AudioAttachItem. An
 * instance can be built empty, copied from a MusicRaw, or filled from a MusicLinkExtractModel.
 */
package com.eltator.vanilla.net.model.music;

import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;

public class MusicInfo extends MusicRaw implements AudioAttachItem.Creator {

    /**
     * Has no initial value, so the download state is null, not UNDOWNLOAD, until setIsDownload is
     * called.
     */
    private STATE isDownload;
    private String savePath;
    /**
     * Starts at NORMAL, unlike isDownload, so getPlayState never returns null unless null is set
     * explicitly.
     */
    private PLAY_STATE playState = PLAY_STATE.NORMAL;
    private int downloadProgress = 0;

    public MusicInfo() {
    }

    /**
     * Copies six inherited fields one at a time; the new object holds no download, path or
     * progress state of its own yet.
     */
    public MusicInfo(MusicRaw musicRaw) {
        musicDuration = musicRaw.musicDuration;
        musicId = musicRaw.musicId;
        musicCover = musicRaw.musicCover;
        artistName = musicRaw.artistName;
        musicName = musicRaw.musicName;
        collectStatus = musicRaw.collectStatus;
    }

    /**
     * The album name replaces a null author name only; an empty author string is kept. A null
     * duration leaves musicDuration at 0, and musicId and collectStatus keep their defaults of
     * null and -1.
     */
    public MusicInfo(MusicLinkExtractModel musicLinkExtractModel) {
        musicCover = musicLinkExtractModel.getCoverUrl();
        artistName = musicLinkExtractModel.getAuthorName();
        if (artistName == null) {
            artistName = musicLinkExtractModel.getAlbumName();
        }
        musicName = musicLinkExtractModel.getName();
        Integer duration = musicLinkExtractModel.getDuration();
        if (duration != null) {
            musicDuration = duration;
        }
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public STATE getIsDownload() {
        return isDownload;
    }

    public PLAY_STATE getPlayState() {
        return playState;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setIsDownload(STATE isDownload) {
        this.isDownload = isDownload;
    }

    public void setPlayState(PLAY_STATE playState) {
        this.playState = playState;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Reads savePath and musicName when called, so it uses whatever setSavePath last stored, which
     * is null before any call.
     */
    @Override
    public AudioAttachItem toAudioAttachItem() {
        return IAttachItem.asAudio().asMusic(savePath, musicName).create();
    }

    public enum STATE {
        UNDOWNLOAD,
        DOWNLOADING,
        DOWNLOADED,
        DOWNLOADFAIL
    }

    public enum PLAY_STATE {
        NORMAL,
        PLAYING,
        PAUSE
    }

}
