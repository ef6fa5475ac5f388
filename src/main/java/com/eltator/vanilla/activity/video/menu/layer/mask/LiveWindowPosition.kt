/*
 * Adapts a live window to SegPlayManager.PositionProvider, so each getPosition call reads the
 * window's current playback position.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import com.eltator.library.recognize.seg.SegPlayManager
import com.eltator.library.video.core.BaseNvsLiveWindow

class LiveWindowPosition(private val liveWindow: BaseNvsLiveWindow) : SegPlayManager.PositionProvider {
    override fun getPosition(): Long = liveWindow.currentPosition
}
