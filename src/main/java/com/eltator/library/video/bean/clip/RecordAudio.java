/*
 * Audio clip type whose clone keeps the RecordAudio class.
 */
package com.eltator.library.video.bean.clip;

public class RecordAudio extends Audio {

    @Override
    public Clip clone(boolean depthCopy) {
        Audio clone = new RecordAudio();
        clone.copy(this, depthCopy);
        return clone;
    }
}
