/*
 * Audio clip whose clone keeps the MusicEffect type, relying on the inherited copy.
 */
package com.eltator.library.video.bean.clip;

public class MusicEffect extends Audio {

    @Override
    public Clip clone(boolean keepId) {
        MusicEffect musicEffect = new MusicEffect();
        musicEffect.copy(this, keepId);
        return musicEffect;
    }
}
