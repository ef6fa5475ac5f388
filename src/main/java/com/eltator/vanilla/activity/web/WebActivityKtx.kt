package com.eltator.vanilla.activity.web

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.core.AppUtils
import app.info.AppInfo
import com.eltator.vanilla.activity.web.viewmodel.PayViewModel
import com.eltator.vanilla.viewmodel.GlobalViewModel

/**
 * Resolved from the application-wide store, so every activity gets the same GlobalViewModel, which
 * outlives this activity.
 */
internal fun WebActivity.getGlobalViewModel(): GlobalViewModel {
    return ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory)
        .get(GlobalViewModel::class.java)
}

/** Signed in while a user token is held, the test LoginResult.isLogin() makes. */
internal fun GlobalViewModel.isLoggedIn(): Boolean = !AppInfo.tempText.isNullOrEmpty()

/** The page's billing state: the pay view model, ready once the pay service has connected. */
internal fun WebActivity.getBillingManager(): PayViewModel = getPayViewModel()

internal fun WebActivity.getPayViewModel(): PayViewModel {
    // Scoped to this activity's store, so repeated calls return the same PayViewModel until the
    // activity is destroyed.
    return ViewModelLazy(PayViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }).value
}
