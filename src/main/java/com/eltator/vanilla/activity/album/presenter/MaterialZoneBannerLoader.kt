/*
 * Fetches the banner list for a material zone and passes it to the presenter's fragment callback.
 * The network call runs blocking on the app's background executor, and any failure is only logged
 * on the main dispatcher.
 */
@file:JvmName("MaterialZoneBannerPresenter")

package com.eltator.vanilla.activity.album.presenter

import app.util.store.AppContext
import app.core.VideoUtils
import album.selection.ScopedPresenter
import app.network.service.TemplateApi
import app.core.net.ApiFactory
import com.eltator.vanilla.activity.album.bean.MaterialZone
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun ScopedPresenter.loadZoneBanner(zone: MaterialZone) {
    try {
        val dispatcher = AppContext.background().asCoroutineDispatcher()
        // blockingFirst blocks a background thread here, not the caller, because it runs inside
        // withContext on the background executor.
        val response = withContext(dispatcher) {
            ApiFactory.create(TemplateApi::class.java)
                .getBanners(zone.zoneId)
                .compose(VideoUtils.toRxTransformer(this@loadZoneBanner.lifecycleOwner))
                .blockingFirst()
        }
        // A null response, a null result or an empty banner list all end the call without touching
        // the callback.
        if (response?.result?.banners.isNullOrEmpty()){
            return
        }
        // The callback must be a RemoteMaterialListFragment; a failed cast falls into the catch
        // below.
        callback?.let { zoneCallback ->
            zoneCallback as RemoteMaterialListFragment
            zoneCallback.showBanner(response)
        }
    } catch (ex: Throwable) {
        withContext(Dispatchers.Main) {
            ex.printStackTrace()
            callback?.run {
            }
        }
    }
}
