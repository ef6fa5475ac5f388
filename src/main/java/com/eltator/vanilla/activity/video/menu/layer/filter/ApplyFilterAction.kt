/*
 * Applies a filter to one clip or, when clip is null, to every eligible clip from seekPresenter. A
 * clip is eligible if it is a Video that is not an Ending, or an Ending whose attachItem is a
 * template. Each eligible clip is updated in seekPresenter and then in the playback controller.
 * The op manager is called only when dragFinish is true.
 */
package com.eltator.vanilla.activity.video.menu.layer.filter

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.Filter
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Ending
import com.eltator.library.video.bean.clip.Video

class ApplyFilterAction(
        private val clip: Clip?,
        private val presenter: VideoEditPresenter,
        private val filter: Filter?,
        private val dragFinish: Boolean
) : () -> Unit {

    override fun invoke() {
        if (clip == null) {
            val clips = presenter.seekPresenter.getClips<Clip>(null, false)
            val applyClips = ArrayList<Video>()
            clips.forEach {
                if (it is Video && (it !is Ending || it.attachItem.isTemplate)) {
                    presenter.seekPresenter.applyFilter(it, filter)
                    presenter.playbackController.applyFilter(it, filter)
                    applyClips.add(it)
                }
            }
            //全部添加滤镜时，直接将全部片段添加到replace里
            if (dragFinish) {
                // Passing true marks the whole-list case; the single-clip branch below passes
                // false.
                presenter.opManager.applyFilter(applyClips, true)
            }
        } else {
            // A single clip that is not eligible is skipped, with no op manager call.
            if (clip is Video && (clip !is Ending || clip.attachItem.isTemplate)) {
                presenter.seekPresenter.applyFilter(clip, filter)
                presenter.playbackController.applyFilter(clip, filter)
                if (dragFinish) {
                    presenter.opManager.applyFilter(listOf(clip), false)
                }
            }
        }
    }
}
