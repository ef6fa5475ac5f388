/*
 * Names the three track kinds and the two switches between the main and picture-in-picture tracks.
 */
package com.eltator.vanilla.statistics.module;

public enum OrbitChannel {
    /**
     * 主画面转画中画
     */
    MaintoPIP,
    /**
     * 画中画转主画面
     */
    PIPtoMain,
    /**
     * 主画面轨道
     */
    Main,
    /**
     * 画中画轨道
     */
    PIP,
    /**
     * 音频轨道
     */
    Audio
}
