/*
 * Holds the state of a user page (favorite collections, favorite lists and refreshed user info) as
 * LiveData that the view observes. Network calls all go through FavoriteService, taken from
 * ServiceFactory. Collections load with RxJava, and the results are handed to LoadFavorsConsumer.
 * User info and resource transfer run as coroutines in the view model's own MainScope, which
 * onCleared cancels.
 */
package com.eltator.vanilla.fragment.presenter

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.vanilla.activity.album.bean.FavorCollection
import com.eltator.vanilla.activity.album.bean.FavorListWrapper
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.queryUserInfo
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoriteResponse
import com.eltator.vanilla.net.model.sign.LoginResult
import app.info.AppInfo
import app.core.VideoUtils
import app.log.DebugLog
import app.mine.presenter.LoadFavorsConsumer
import app.util.store.AppContext
import app.core.net.ServiceFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Delegating to MainScope means a bare launch starts on the main thread, so its coroutines can set
 * LiveData values directly.
 */
class MainMineViewModel : ViewModel(), CoroutineScope by MainScope() {

    val favorCollections = MutableLiveData<List<FavorCollection>>()
    val collectionsLiveData: MutableLiveData<List<FavorCollection>> = MutableLiveData()
    val favorListLiveData: MutableLiveData<List<FavorListWrapper>> = MutableLiveData()
    /**
     * Lazy, so the LiveData is only created the first time it is read.
     */
    val mUserInfoLiveData by lazy { MutableLiveData<LoginResult>() }

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine started by launch here, so a pending request cannot deliver into
        // a cleared view model.
        cancel()
    }


    @SuppressLint("CheckResult")
    fun loadFavorCollections() {
        // The request runs on the background handler's scheduler, and results arrive on the main
        // thread. Errors are printed and then swallowed by the empty consumer, so a failure leaves
        // the LiveData unchanged.
        ServiceFactory.ApiFactory.getService<FavoriteService>(FavoriteService::class.java)
                .getPersonalPackages()
                .subscribeOn(Schedulers.from(AppContext.MainHandlerHolder.background()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { obj -> obj.printStackTrace() }
                .subscribe(LoadFavorsConsumer(this), Consumer<Throwable> { })
    }

    fun getRefreshedUserInfo() {
        // Any failure is caught by runCatching and dropped, including the EmptyException for a
        // null result. In that case mUserInfoLiveData is never updated.
        launch {
            kotlin.runCatching {
                val loginResult = getUserInfo()
                // Fall back to AppInfo's token when the response has none
                if (loginResult.userToken.isNullOrEmpty() && AppInfo.getTempText()?.isNotEmpty() == true) {
                    loginResult.userToken = AppInfo.getTempText()
                }
                // Replaces a null or empty nickname with a fixed placeholder string.
                if (loginResult.nickname.isNullOrEmpty()) loginResult.nickname = "不愿透露姓名"
                mUserInfoLiveData.value = loginResult
            }
        }
    }

    /**
     * A null result becomes an EmptyException, which the caller's runCatching turns into a skipped
     * update.
     */
    private suspend fun getUserInfo(): LoginResult {
        return ServiceFactory.ApiFactory
            .getService<FavoriteService>(FavoriteService::class.java).queryUserInfo().getLoginResult()
            ?: throw EmptyException("null")
    }

    private fun FavoriteResponse<LoginResult>.getLoginResult(): LoginResult? {
        DebugLog.log(this.toString())
        return result
    }


    /**
     * Sends the provider's id, name, type and avatar URL. On success, successCallback receives the
     * result flag. Otherwise failCallback receives the response message.
     */
    fun transformMaterial(iTransformMaterialProvider: IMainMinePresenter.UserInfoProvider, lifecycleOwner: LifecycleOwner,
                          successCallback: ((t: Boolean) -> Unit)? = null,
                          failCallback: ((msg: String?) -> Unit)? = null) {
        launch {
            runCatching {
                var response: BaseObjModel<Boolean>? = null
                // blockingFirst waits on the background dispatcher, so the main thread is not
                // blocked.
                withContext(AppContext.MainHandlerHolder.background().asCoroutineDispatcher()) {
                    response = ServiceFactory
                        .ApiFactory.getService<FavoriteService>(FavoriteService::class.java)
                        .transferResources(iTransformMaterialProvider.getUserId(), iTransformMaterialProvider.getUserName(),
                            iTransformMaterialProvider.getUserType(), iTransformMaterialProvider.getAvatarUrl())
                        .compose(VideoUtils.toRxTransformer(lifecycleOwner))
                        .blockingFirst()
                }
                // If the response stays null, neither callback is called.
                response?.let {
                    if (it.success()) successCallback?.invoke(it.result)
                    else failCallback?.invoke(it.responseMsg)
                }
            }.onFailure {
                // This also catches exceptions thrown by successCallback itself. A crashing
                // success handler is therefore reported through failCallback.
                withContext(Dispatchers.Main) {
                    failCallback?.invoke(it.message)
                }
            }
        }
    }

}
