/*
 * Stateless singleton whose answer never changes: loading always counts as unfinished.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

/** isLoadingFinished 的默认实现，恒返回 false。 */
internal object LoadingNotFinished : () -> Boolean {
    override fun invoke(): Boolean = false
}
