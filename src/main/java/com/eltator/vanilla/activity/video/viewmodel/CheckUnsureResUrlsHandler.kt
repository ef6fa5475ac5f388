/*
 * Per-URL callback for checkUnsureRes that writes each code's flag into resProMap and adds codes
 * flagged 1 to proResIds. It raises isProfessionalLiveData to true only if some code is 1, and it
 * never lowers it.
 */
package com.eltator.vanilla.activity.video.viewmodel

import com.eltator.vanilla.net.model.mkn.MknUrl

internal class CheckUnsureResUrlsHandler(private val model: ProfessionalViewModel) :
    (List<MknUrl>) -> Unit {
    override fun invoke(mknUrls: List<MknUrl>) {
        var pro = false
        for (mknUrl in mknUrls) {
            // A -1 flag is stored as 0, so resProMap holds only the values the server sent or 0.
            model.setResPro(mknUrl.mknCode, if (mknUrl.isPro == -1) 0 else mknUrl.isPro)
            if (mknUrl.isPro == 1) {
                model.proResIds.add(mknUrl.mknCode)
                pro = true
            }
        }

        if (pro) {
            model.isProfessionalLiveData.value = true
        }
    }

}
