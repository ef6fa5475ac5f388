/*
 * Declares refresh callbacks: redraw the ruler for one effect, redraw one item by position, redraw
 * every item or a given effect list, switch to a tab by position, and report a failed refresh at a
 * position.
 */
package app.beauty.makeup;

import java.util.List;

import app.video.beauty.effect.BaseEffect;

public interface MakeupRefreshListener {
    /**
     * 刷新ruler
     */
    void refreshRuler(final BaseEffect effect);

    /**
     * 刷新第几项
     */
    void refreshEffect(final int position);

    /**
     * 刷新所有
     */
    void refreshAllEffect();

    void refreshAllEffect(final List<? extends BaseEffect> effects);

    /**
     * 切换到第几个tab
     */
    void selectPosition(final int position);

    /**
     * 刷新失败
     */
    void refreshError(final int position);
}
