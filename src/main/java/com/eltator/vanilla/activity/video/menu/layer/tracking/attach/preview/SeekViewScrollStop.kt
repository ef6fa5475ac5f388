/*
 * No-op callback for when seek view scrolling stops.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

internal object SeekViewScrollStop : () -> Unit { override fun invoke() {} }
