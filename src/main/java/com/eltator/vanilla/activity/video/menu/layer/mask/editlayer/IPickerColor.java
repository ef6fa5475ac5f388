package com.eltator.vanilla.activity.video.menu.layer.mask.editlayer;

import com.eltator.library.video.bean.Chroma;

import app.colorpicker.MaskPlayer;

/**
 * A mask layer fragment that picks the chroma key colour.
 */
public interface IPickerColor extends MaskPlayer {
    void setChroma(Chroma chroma, boolean addMaskEnable);
}
