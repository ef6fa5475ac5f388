/*
 * Chooses between two effect back ends by the static mode and forwards lookups to the chosen
 * delegate. setListener builds the delegate for the current mode and hands it a ResetCallback.
 * Once that callback sets mode to RESET, isDisabled holds, and lookups return null or the caller's
 * default.
 */
package app.beauty.manager;

import com.eltator.vanilla.activity.video.menu.layer.beauty.manager.StBeautyManager;

import app.core.common.provider.ConfigService;
import app.core.common.provider.ServiceMarker;

/**
 * 将两种效果模式统一起来
 */
public final class BeautyManager implements ConfigService {

    /**
     * 特效提供
     */
    private static final int MS_SDK = 1;

    /**
     * 特效提供
     */
    private static final int ST_SDK = 2;

    /**
     * 初始化失败重置
     */
    private static final int RESET = -1;

    /**
     * 默认使用ST
     */
    public static int mode = ST_SDK;

    public static ConfigService delegate = null;

    public static final BeautyManager INSTANCE = new BeautyManager();

    /**
     * 美型是否激活
     */
    @Override
    public final boolean isActive() {
        // isActive and isReady each test for one mode, so after a reset both are false.
        return MS_SDK == mode;
    }


    @Override
    public final <T> T getValue(String beautyId) {
        // The unchecked cast lets the caller pick T; null comes back when disabled or when there
        // is no delegate.
        if(isDisabled()) return null;
        return delegate != null
                ? (T) delegate.getValue(beautyId)
                : null;
    }

    /**
     * 美妆是否准备好
     */
    @Override
    public final boolean isReady() {
        return ST_SDK == mode;
    }

    @Override
    public final void setListener(ServiceMarker marker) {
        switch (mode) {
            case MS_SDK:
                delegate = new MsBeautyManager();
                break;
            case ST_SDK:
                delegate = new StBeautyManager();
                break;
            default:
                // Reached in RESET mode, leaving lookups without a delegate.
                delegate = null;
        }
        if(delegate != null) delegate.setListener(new ResetCallback());
    }

    @Override
    public final float getFloatOr(String beautyId, float defaultValue) {
        // Without a delegate this returns defaultValue.
        return delegate == null ? defaultValue : delegate.getFloatOr(beautyId, defaultValue);
    }

    public final boolean isDisabled() {
        return RESET == mode;
    }
}
