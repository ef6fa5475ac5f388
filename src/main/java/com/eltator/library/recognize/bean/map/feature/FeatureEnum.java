/*
 * Gives each top-level feature kind two fixed flags set in its constructor; only ORIGIN, HUMAN,
 * CHROMA and HEAD return true from canJump, and only CUSTOM and TRACKING3D return true from
 * isPlayMustPrecise.
 */
package com.eltator.library.recognize.bean.map.feature;

/**
 * 对应一级分类
 * canJump : 是否可以忽略预扣状态
 * playMustPrecise : 在播放特效，是否需要高精扣
 */

public enum FeatureEnum{
    ORIGIN(true, false), HUMAN(true, false),CHROMA(true, false), HEAD(true, false), CUSTOM(false, true), BEAUTY(false, false), TRACKING3D(false,true);

    private boolean canJumpMode;
    private boolean playMustPrecise;

    FeatureEnum(boolean canJump, boolean playMustPrecise) {
        this.canJumpMode = canJump;
        this.playMustPrecise=playMustPrecise;
    }

    public boolean canJump() {
        return canJumpMode;
    }
    /**
     * Defaults to HUMAN.
     */
    public static FeatureEnum MASK_DEFAULT_SELECT = HUMAN;

    public boolean isPlayMustPrecise() {
        return playMustPrecise;
    }

}
