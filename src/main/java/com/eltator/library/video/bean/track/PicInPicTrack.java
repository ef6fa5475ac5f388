/*
 * A video track of PicInPic clips; clone creates a new instance and fills it through copy, keeping
 * the same id and order and cloning each clip.
 */
package com.eltator.library.video.bean.track;

import com.eltator.library.video.bean.clip.PicInPic;

/**
 * 画中画轨
 */
public class PicInPicTrack extends VideoTrack<PicInPic> {


    @Override
    public Track<PicInPic> clone() {
        Track<PicInPic> PicInPicTrack = new PicInPicTrack();
        PicInPicTrack.copy(this);
        return PicInPicTrack;
    }


    @Override
    public Class<PicInPic> getClipClass() {
        return PicInPic.class;
    }
}
