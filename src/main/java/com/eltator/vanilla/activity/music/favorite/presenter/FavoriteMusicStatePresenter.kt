/*
 * Toggles a music item's favorite state on the server and keeps the local MusicInfo and tracking
 * in step with the result. changeFavorite asks postFavorite for the opposite of the item's current
 * state. postFavorite sends the change, reads the server's status back, and maps the outcome to a
 * FavoriteStateEnum for the callback. When either request reports a token error, the item and its
 * refresh callback are kept as pending and loginView is asked to log in. Login results arrive
 * through a shared LiveData that is observed forever from onHide until detach removes the
 * observer.
 */
package com.eltator.vanilla.activity.music.favorite.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.AppUtils
import music.favorite.listener.FavoriteLoginCallback
import music.favorite.presenter.observer.FavoriteStateLoginObserver
import caption.style.layer.LayerTags
import sticker.list.AbsFragmentPresenter
import app.core.net.ServiceFactory
import app.track.impl.TrackerHub
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getResourceStatus
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.operateFavorite
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite.FavoriteStateEnum
import com.eltator.vanilla.net.model.music.MusicInfo
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.viewmodel.GlobalViewModel
import kotlinx.coroutines.launch

/**
 * 收藏相关presenter
 */
class FavoriteMusicStatePresenter(val loginView: FavoriteLoginCallback) :
    AbsFragmentPresenter() {

    /**
     * This comes from the application-scoped GlobalViewModel store rather than from a fragment, so
     * it outlives the fragment and its observer must be removed by hand.
     */
    val loginResultLiveData: LiveData<LoginResult> =
        ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory)
            .get(GlobalViewModel::class.java)
            .getLoginResultLiveData()

    val loginResultObserver: Observer<LoginResult> = FavoriteStateLoginObserver(this)

    var pendingMusic: MusicInfo? = null
    var pendingOnRefresh: (() -> Unit)? = null

    /**
     * Removing the forever observer here is needed because no lifecycle removes it. Clearing the
     * pending fields drops the references to the item and its callback.
     */
    override fun detach() {
        fragment = null
        loginResultLiveData.removeObserver(loginResultObserver)
        pendingMusic = null
        pendingOnRefresh = null
    }

    /**
     * Observation starts when the fragment is hidden, not when it is shown. observeForever keeps
     * the observer active whatever the lifecycle state.
     */
    override fun onHide() {
        loginResultLiveData.observeForever(loginResultObserver)
    }

    /**
     * 改变收藏状态
     */
    fun changeFavorite(info: MusicInfo, onRefresh: () -> Unit) {
        // The request is the inverse of the current state: an item whose isCollected() is true
        // gets a remove request. For example, an uncollected item whose status reads back true
        // ends with collectStatus 1 and a Function_Option_Collect event. The callback runs for
        // every outcome, including NONE, so onRefresh and resetPending run even when nothing
        // changed.
        postFavorite(
            !info.isCollected(),
            info.musicId,
            onFavoriteState = { state ->
                if (state == FavoriteStateEnum.IS_FAVORITE) {
                    info.collectStatus = 1
                    trackCollectEvent(info, "Function_Option_Collect")
                } else if (state == FavoriteStateEnum.NOT_FAVORITE) {
                    info.collectStatus = 0
                    trackCollectEvent(info, "Function_Option_CollectCancel")
                }
                onRefresh()
                resetPending()
            },
            needLogin = {
                // 刚开始的时候才走登录流程
                val isStartLogin = pendingMusic != null
                pendingMusic = info
                pendingOnRefresh = onRefresh
                if (!isStartLogin) {
                    // Login is requested only when no item was pending at the time of the check.
                    // Otherwise the call just replaces the pending item and callback.
                    loginView.login()
                }
            }
        )
    }

    private fun postFavorite(
        add: Boolean,
        resourceId: String,
        onFavoriteState: suspend (FavoriteStateEnum) -> Unit,
        needLogin: () -> Unit = {}
    ) {
        scope.launch {
            runCatching {
                val result = ServiceFactory
                    .create(FavoriteService::class.java)
                    .operateFavorite(
                        FavoriteService.ResourceType.MUSIC.value,
                        if (add) FavoriteService.OperationType.ADD_FAVORITE.value
                        else FavoriteService.OperationType.REMOVE_FAVORITE.value,
                        resourceId,
                        null
                    )
                // A token error on the write stops before the status read. The status is then read
                // back rather than trusting the write. TokenException is how onFailure tells login
                // problems from other failures.
                if (result.isTokenError()) {
                    throw TokenException()
                }
                ServiceFactory
                    .create(FavoriteService::class.java)
                    .getResourceStatus(
                        FavoriteService.ResourceType.MUSIC.value,
                        resourceId
                    )
                    .let {
                        if (it.isTokenError()) {
                            throw TokenException()
                        }
                        // A missing status is treated as a failure, so the local state is kept.
                        it.result ?: throw RuntimeException("null result")
                    }
            }.onSuccess {
                // IS_FAVORITE needs both an add request and a true status; a false status reports
                // NOT_FAVORITE. A removal the server did not carry out (status still true) reports
                // NONE, which keeps the local state.
                if (add && it) {
                    onFavoriteState(FavoriteStateEnum.IS_FAVORITE)
                } else if (!it) {
                    onFavoriteState(FavoriteStateEnum.NOT_FAVORITE)
                } else {
                    onFavoriteState(FavoriteStateEnum.NONE)
                }
            }.onFailure {
                // Every failure reports NONE before login is requested, so collectStatus is kept.
                onFavoriteState(FavoriteStateEnum.NONE)
                // Only token failures trigger login. Any other failure just leaves the item
                // unchanged.
                if (it is TokenException) {
                    needLogin()
                }
            }
        }
    }

    /**
     * Reports a collect / cancel-collect event for the given music.
     */
    private fun trackCollectEvent(info: MusicInfo, eventName: String) {
        val musicId = info.musicId
        val musicName = info.musicName
        // LinkedHashMap keeps the parameters in insertion order. A null id, name or second-level
        // tag becomes an empty string rather than being left out.
        val params = LinkedHashMap<String, String>()
        params["name"] = LayerTags.FIRST_LEVEL
        params["tab"] = LayerTags.SECOND_LEVEL ?: ""
        params["code"] = musicId ?: ""
        params["option"] = musicName ?: ""
        params["object"] = ""
        params["functionSSID"] = LayerTags.THIRD_LEVEL
        TrackerHub.trackEvent(eventName, params)
    }

    private fun resetPending() {
        pendingMusic = null
        pendingOnRefresh = null
    }

}
