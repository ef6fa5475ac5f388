package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem

/** 选中的跟踪贴纸变化时的空回调。 */
internal object TrackingStickerSelected : (AbsTracking3DItem) -> Unit { override fun invoke(tracking3DItem: AbsTracking3DItem) {} }
