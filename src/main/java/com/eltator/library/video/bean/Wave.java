/*
 * Plain holder for audio level data: a peak value and two float lists, exposed through getters and
 * setters that store and return the list references as given.
 */
package com.eltator.library.video.bean;

import java.util.List;

public class Wave {
    /**
     * 最大的声音音量
     */
    public float maxWave;
    /**
     * 音量数据
     */
    public List<Float> waves;
    public List<Float> waves_2;

    public float getMaxWave() {
        return this.maxWave;
    }

    public List<Float> getWaves() {
        return this.waves;
    }

    public List<Float> getWaves_2() {
        return this.waves_2;
    }

    public void setMaxWave(float maxWave) {
        this.maxWave = maxWave;
    }

    public void setWaves(List<Float> waves) {
        this.waves = waves;
    }

    public void setWaves_2(List<Float> waves_2) {
        this.waves_2 = waves_2;
    }
}
