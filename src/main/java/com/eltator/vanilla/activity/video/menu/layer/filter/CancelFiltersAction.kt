/*
 * Sends the clips whose ids key filtersMap to the op manager with the single-clip flag, false. The
 * Filter values in the map are never read, and preview and playback are not touched.
 */
package com.eltator.vanilla.activity.video.menu.layer.filter

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.Filter
import com.eltator.library.video.bean.clip.Video

class CancelFiltersAction(
        private val filtersMap: Map<String, Filter>,
        private val presenter: VideoEditPresenter
) : () -> Unit {

    override fun invoke() {
        val clips = ArrayList<Video>()
        filtersMap.keys.forEach {
            clips.add(presenter.findClip(it) as Video)
        }
        presenter.opManager.applyFilter(clips, false)
    }
}
