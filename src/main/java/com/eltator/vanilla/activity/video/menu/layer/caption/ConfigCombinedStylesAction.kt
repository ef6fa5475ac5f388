/*
 * Wraps updateCombinedCaptionStyle as a no-argument action. One combined style and its default
 * caption are then applied to every presenter's caption, tracked ones included, using the given
 * refresh and record flags.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.CombinedCaptionStyle

class ConfigCombinedStylesAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val combinedCaptionStyle: CombinedCaptionStyle,
    private val defaultCaption: Caption,
    private val needRefresh: Boolean,
    private val needRecord: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        updateCombinedCaptionStyle(
            presenter,
            caption,
            combinedCaptionStyle,
            defaultCaption,
            needRefresh,
            needRecord,
        )
    }
}
