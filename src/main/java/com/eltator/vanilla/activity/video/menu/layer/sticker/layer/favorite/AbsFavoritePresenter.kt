/*
 * Keeps a favorite toggle in step with the selector's first item by querying a remote favorite
 * service and sending add or remove requests. Selector changes and toggleFavorite each cancel the
 * current coroutine scope and launch on a fresh MainScope, so only the latest request can report
 * back. Results update a local set of favorites and reach the view only while the queried item is
 * still first in the selector. Subclasses supply the resource type, item code and tracking option,
 * and release must be called to detach the observers and cancel work.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite

import androidx.lifecycle.ViewModelProvider
import app.core.AppUtils
import caption.style.layer.LayerTags
import app.sticker.favorite.FavoriteLoginObserver
import app.sticker.favorite.FavoriteView
import app.selector.CollectionListener
import app.selector.ItemSelector
import app.selector.SelectItem
import app.core.net.ApiFactory
import app.track.impl.TrackerHub
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.getResourceStatus
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.operateFavorite
import com.eltator.vanilla.viewmodel.GlobalViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

abstract class AbsFavoritePresenter<T>(
        private val selector: ItemSelector
) : CollectionListener<SelectItem<Any?>> {

    /**
     * View interfaces called back by the Presenter
     */
    @JvmField
    var view: FavoriteView? = null

    /**
     * Cancelling a scope sets this to null, so each request after a cancel launches on a newly
     * created MainScope.
     */
    private var scope: CoroutineScope? = null
    /**
     * Set to true only by the token-error path in toggleFavorite and never reset in this class.
     */
    @JvmField
    var favoriteChanged = false

    // Items known to be favorited
    private val favorites = mutableSetOf<T>()

    /**
     * App-wide login result data, observed forever from init; without the removal in release the
     * presenter stays referenced by it.
     */
    private val loginState = ViewModelProvider(
            AppUtils.applicationStoreOwner,
            AppUtils.modelFactory
    ).get(GlobalViewModel::class.java).getLoginResultLiveData()

    private val loginObserver = FavoriteLoginObserver(this)

    /**
     * Drops results for an item that is no longer first in the selector, for example when the
     * first item is null after refreshFavoriteState returned early without cancelling.
     */
    private val onFavoriteState: suspend (FavoriteStateEnum, T) -> Unit = callback@{ fse, item ->
        // Check if the style item shown on the view is the same item we are checking against
        if (selector.getFirstItemData()?.let { it == item } != true) {
            return@callback
        }
        view?.onStateChanged(fse)
    }

    init {
        // Registering here makes setItems, addItem and removeItem drive refreshFavoriteState.
        selector.registerCallback(this)
        loginState.observeForever(loginObserver)
    }

    /**
     * Interfaces exposed by the Presenter
     */

    fun release() {
        loginState.removeObserver(loginObserver)
        selector.unregisterCallback(this)
        cancelPendingRequest()
        view?.release()
    }

    /**
     * Does nothing when the selector has no first item.
     */
    fun toggleFavorite() {
        (selector.getFirstItemData() as T?)?.let { item ->
            cancelPendingRequest()
            // The direction comes from the local set: an item last reported NOT_FAVORITE is
            // absent, so shouldAdd is true and an ADD request is sent.
            val shouldAdd = item !in favorites
            // Marks the pending change and asks the view for a login
            val needLogin = {
                favoriteChanged = true
                view?.openFavorites()
            }
            if (scope == null) {
                scope = MainScope()
            }
            scope!!.launch {
                val result = runCatching {
                    val service = ApiFactory.create(FavoriteService::class.java)
                    val rType = resourceType.value
                    val status = (if (shouldAdd) {
                        FavoriteService.OperationType.ADD_FAVORITE
                    } else {
                        FavoriteService.OperationType.REMOVE_FAVORITE
                    }).value
                    val code = getItemCode(item)
                    val response = service.operateFavorite(rType, status, code, null)
                    if (response.isTokenError()) {
                        throw TokenException()
                    }
                    // Re-reads the status after the operation, so the displayed state follows the
                    // server's answer rather than the request sent.
                    val statusResponse = service.getResourceStatus(rType, code)
                    // Token expired, notify user to login.
                    if (statusResponse.isTokenError()) {
                        throw TokenException()
                    }
                    return@runCatching statusResponse.result ?: throw RuntimeException("null result")
                }
                // Throws if this scope was cancelled during the network calls, so a superseded
                // request never touches favorites or the view.
                ensureActive()
                if (result.isSuccess) {
                    val state = result.getOrThrow()
                    // Only an add that the server confirms counts as favorite; every other
                    // combination, including a remove while the server still reports true, goes to
                    // the else branch.
                    if (shouldAdd && state) {
                        favorites += item
                        onFavoriteState(FavoriteStateEnum.IS_FAVORITE, item)
                        val object_id = getItemCode(item)
                        val option = getItemOption(item)
                        val trackValues = mutableMapOf<String, String?>().apply {
                            put("name", LayerTags.FIRST_LEVEL)
                            put("tab", LayerTags.SECOND_LEVEL ?: "")
                            put("code", object_id ?: "")
                            put("option", option ?: "")
                            put("object", "")
                            put("functionSSID", LayerTags.THIRD_LEVEL)
                        }
                        TrackerHub.instance.trackValues("Function_Option_Collect", trackValues);
                    } else {
                        favorites -= item
                        onFavoriteState(FavoriteStateEnum.NOT_FAVORITE, item)
                        val object_id = getItemCode(item)
                        val option = getItemOption(item)
                        val trackValues = mutableMapOf<String, String?>().apply {
                            put("name", LayerTags.FIRST_LEVEL)
                            put("tab", LayerTags.SECOND_LEVEL ?: "")
                            put("code", object_id ?: "")
                            put("option", option ?: "")
                            put("object", "")
                            put("functionSSID", LayerTags.THIRD_LEVEL)
                        }
                        TrackerHub.instance.trackValues("Function_Option_CollectCancel", trackValues);
                    }
                } else {
                    // Any failure, including a null status result, shows NOT_FAVORITE; only a
                    // TokenException also marks the change and calls openFavorites.
                    onFavoriteState(FavoriteStateEnum.NOT_FAVORITE, item)
                    if (result.exceptionOrNull() is TokenException) {
                        needLogin()
                    }
                }
            }
        }
    }

    /**
     * Selector callbacks
     */

    override fun setItems(items: List<SelectItem<Any?>>) {
        refreshFavoriteState()
    }

    override fun addItem(item: SelectItem<Any?>) {
        refreshFavoriteState()
    }

    override fun removeItem(item: SelectItem<Any?>) {
        refreshFavoriteState()
    }

    /**
     * Updates to an existing item do not trigger a status refresh.
     */
    override fun updateItem(item: SelectItem<Any?>) {
        // no op
    }

    /**
     * Operations
     */

    fun refreshFavoriteState() {
        // With no first item the view gets NONE and any pending request keeps running, its result
        // filtered out by onFavoriteState.
        val item = selector.getFirstItemData() as T?
        if (item == null) {
            view?.onStateChanged(FavoriteStateEnum.NONE)
            return
        }
        cancelPendingRequest()
        val onFavoriteState = onFavoriteState
        if (scope == null) {
            scope = MainScope()
        }
        scope!!.launch {
            val result = runCatching {
                val service = ApiFactory.create(FavoriteService::class.java)
                // A null result becomes a failure, which the view sees as NOT_FAVORITE.
                service.getResourceStatus(resourceType.value, getItemCode(item)).result
                        ?: throw RuntimeException("null result")
            }
            ensureActive()
            if (result.isSuccess) {
                if (result.getOrThrow()) {
                    favorites += item
                    onFavoriteState(FavoriteStateEnum.IS_FAVORITE, item)
                } else {
                    favorites -= item
                    onFavoriteState(FavoriteStateEnum.NOT_FAVORITE, item)
                }
            } else {
                onFavoriteState(FavoriteStateEnum.NOT_FAVORITE, item)
            }
        }
    }

    /**
     * Cancelling the scope cancels every coroutine launched on it.
     */
    private fun cancelPendingRequest() {
        scope?.cancel()
        scope = null
    }

    /**
     * Methods to implement in sub classes
     */

    protected abstract val resourceType: FavoriteService.ResourceType

    /**
     * The returned code identifies the item in both service requests and in the tracked "code"
     * value, where null is sent as an empty string.
     */
    protected abstract fun getItemCode(item: T): String?

    protected abstract fun getItemOption(item: T): String?

}
