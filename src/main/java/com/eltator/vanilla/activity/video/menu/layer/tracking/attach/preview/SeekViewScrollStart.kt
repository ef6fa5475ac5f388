package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

/** SeekView 开始滚动时的空回调。 */
internal object SeekViewScrollStart : () -> Unit { override fun invoke() {} }
