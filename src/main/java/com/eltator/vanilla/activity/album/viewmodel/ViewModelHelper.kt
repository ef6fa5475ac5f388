package com.eltator.vanilla.activity.album.viewmodel

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Starts the collection screen's unlock and share work for callers outside a coroutine. Each job
 * is kept in the view model's jobs, which onCleared cancels.
 */
object ViewModelHelper {

    @JvmStatic
    fun unlockMaterialByCode(viewModel: RemoteMaterialCollectionViewModel, id: String, code: String) {
        viewModel.jobs.add(GlobalScope.launch(Dispatchers.Main) {
            com.eltator.vanilla.activity.album.viewmodel.unlockMaterialByCode(viewModel, id, code)
        })
    }

    @JvmStatic
    fun unlockMaterialDirect(viewModel: RemoteMaterialCollectionViewModel, id: String) {
        viewModel.jobs.add(GlobalScope.launch(Dispatchers.Main) {
            com.eltator.vanilla.activity.album.viewmodel.unlockMaterialDirect(viewModel, id)
        })
    }

    @JvmStatic
    fun share(
        viewModel: RemoteMaterialCollectionViewModel,
        view: View,
        link: String,
        imageUrl: String,
        shareType: Int,
        onShareSuccess: (Boolean) -> Unit
    ) {
        viewModel.jobs.add(GlobalScope.launch(Dispatchers.Main) {
            com.eltator.vanilla.activity.album.viewmodel.share(view, imageUrl, shareType, link, onShareSuccess)
        })
    }
}
