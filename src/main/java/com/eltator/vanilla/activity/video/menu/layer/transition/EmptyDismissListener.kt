/*
 * A dismiss callback that accepts any dismiss type and does nothing.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import com.eltator.vanilla.base.pop.LoadingPop

// 忽略关闭类型的空回调.
object EmptyDismissListener : (LoadingPop.DismissType) -> Unit {
    override fun invoke(type: LoadingPop.DismissType) {}
}
