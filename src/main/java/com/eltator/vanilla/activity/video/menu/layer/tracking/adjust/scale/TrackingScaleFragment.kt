/*
 * Holds one ruler and mirrors its value into currentProgress. The scale action classes read that
 * field and the ruler from outside the fragment.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.scale

import android.view.View
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.view.TrackingRulerView

class TrackingScaleFragment : AbsFragment() {
    lateinit var rulerView: TrackingRulerView

    /**
     * Starts at 1.0 and changes only through the ruler callback or direct writes.
     * ScaleRefreshAdjustAction copies it back onto the ruler.
     */
    var currentProgress = 1.0f

    override fun getLayoutId2(): Int {
        // layout resource of this fragment
        return 2131493018
    }

    override fun initViews(view: View) {
        // R.id.tracking_scale_ruler
        rulerView = view.findViewById(2131297518)!!
        rulerView.setProgressInterval(0.05f, 1.0f)
        // Keeps currentProgress in step with the ruler; the second callback argument is ignored.
        rulerView.addOnProgressCallback { progress, _ ->
            currentProgress = progress
        }
    }


}
