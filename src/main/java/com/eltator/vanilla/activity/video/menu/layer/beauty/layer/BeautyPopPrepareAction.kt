/*
 * Sets up the beauty layer when invoked. It adds every implementation from the presenter's
 * instruction as a layer under the key "BEAUTY_OP_LAYER" and turns on looping. It then appends a
 * fixed tab name and redraws the tabs from the full name list. Last, it reports a click event
 * tagged with the current video's channel.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.layer

import app.video.util.VideoUtils.addLayer
import com.eltator.library.video.bean.clip.Master
import beauty.pop.BeautyPopPresenter
import app.track.impl.TrackerHub as Analytics

class BeautyPopPrepareAction(private val presenter: BeautyPopPresenter) : () -> Unit {
    override fun invoke() {
        // add effect layer
        for (impl in presenter.instruction.asList()) {
            addLayer(impl, "BEAUTY_OP_LAYER")
        }
        presenter.instruction.setLooping(true)

        presenter.layerNames.add("美颜")
        presenter.layer.refreshTabs(presenter.layerNames)

        // track
        val curVideo = presenter.getVideo()
        val videoParams = HashMap<String, Any>()
        // A Master video reports "Main". Any other result from getVideo, including null, reports
        // "PIP".
        videoParams["channel"] = if (curVideo is Master) {
            "Main"
        } else {
            "PIP"
        }
        Analytics.trackValues("Beauty_Click", videoParams)

    }
}
