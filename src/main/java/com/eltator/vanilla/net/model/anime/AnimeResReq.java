package com.eltator.vanilla.net.model.anime;

import java.io.Serializable;

/**
 * Body of /animation/app/appCategory: imageFlag 1 asks for the animations of image clips, 0 for
 * those of video clips.
 */
public class AnimeResReq implements Serializable {
    private int imageFlag;

    public AnimeResReq(int imageFlag) {
        this.imageFlag = imageFlag;
    }

    public int getImageFlag() {
        return this.imageFlag;
    }
}
