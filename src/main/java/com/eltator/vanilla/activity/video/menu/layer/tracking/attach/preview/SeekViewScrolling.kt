/*
 * No-op callback run while the seek view scrolls; it does nothing.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

internal object SeekViewScrolling : () -> Unit { override fun invoke() {} }
