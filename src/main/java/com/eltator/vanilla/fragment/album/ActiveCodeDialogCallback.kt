/*
 * Handles a verified unlock code for the host fragment: if its binding exists, it switches to the
 * first tab and posts the code with its result to the shared zoneLocationLiveData.
 */
package com.eltator.vanilla.fragment.album

import app.video.util.postEventValue
import com.eltator.vanilla.databinding.FragmentIndexMaterialhostBinding
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult

class ActiveCodeDialogCallback(private val fragment: IndexMaterialHostFragment) :
    (UnlockCodeVerifyResult, String) -> Unit {
    override fun invoke(verifyResult: UnlockCodeVerifyResult, code: String) {
        (fragment.binding as FragmentIndexMaterialhostBinding?)?.apply {
            tabLayout.selectTab(tabLayout.getTabAt(0))
            fragment.sharedViewModel.zoneLocationLiveData.postEventValue(
                Pair(
                    code,
                    verifyResult
                )
            )
        }
    }
}
