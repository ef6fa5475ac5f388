/*
 * Passes the string keys of every changed clip, copied into a new list, to the op manager's
 * changeAnime when invoked; the mapped CombinationAnim values are never read.
 */
package com.eltator.vanilla.activity.video.menu.layer.anime

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.CombinationAnim

class CancelAnimeAction(
    private val presenter: VideoEditPresenter,
    private val changedClips: Map<String, CombinationAnim>
) : () -> Unit {
    override fun invoke() {
        presenter.opManager.changeAnime(ArrayList(changedClips.keys))
    }
}
