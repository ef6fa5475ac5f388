/*
 * Clears filters from one Video clip or, when clip is null or not a Video, from every Video clip
 * in seekPresenter. Clearing means passing a null filter to seekPresenter and calling
 * removeAllFilter on playback. The op manager is called only when dragFinish is true.
 */
package com.eltator.vanilla.activity.video.menu.layer.filter

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video

class RemoveFilterAction(
        private val clip: Clip?,
        private val presenter: VideoEditPresenter,
        private val dragFinish: Boolean
) : () -> Unit {

    override fun invoke() {
        if (clip != null && clip is Video) {
            presenter.seekPresenter.applyFilter(clip, null)
            presenter.playbackController.removeAllFilter(clip)
            if (dragFinish) {
                presenter.opManager.applyFilter(listOf(clip), false)
            }
        } else {
            // A null clip list ends the action here, before any clip is changed.
            val clips = presenter.seekPresenter.getClips<Clip>(null, false) ?: return
            val applyClips = ArrayList<Video>()
            clips.forEach {
                if (it is Video) {
                    presenter.seekPresenter.applyFilter(it, null)
                    presenter.playbackController.removeAllFilter(it)
                    applyClips.add(it)
                }
            }
            //全部移除滤镜时，直接将全部片段添加到replace里
            if (dragFinish) {
                presenter.opManager.applyFilter(applyClips, true)
            }
        }
    }
}
