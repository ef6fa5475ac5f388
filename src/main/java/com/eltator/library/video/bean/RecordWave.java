/*
 * Collects audio samples as mirrored wave amplitudes.
 */
package com.eltator.library.video.bean;

import java.util.ArrayList;

public class RecordWave extends Wave {

    public RecordWave() {
        super();
        waves = new ArrayList<>();
        waves_2 = new ArrayList<>();
        maxWave = 1f;
    }

    /**
     * Scales to two thirds of full scale: 32767 gives about 0.667, so maxWave stays at its
     * starting value of 1.
     */
    public void addData(short data) {
        float value = Math.abs(data * 1f / 32768 * 2 / 3);
        waves.add(-value);
        waves_2.add(value);
        maxWave = Math.max(value, maxWave);
    }
}
