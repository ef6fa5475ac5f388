/*
 * Loads the sound-effect tab titles from the network and turns them into pager models for the pop
 * layer, with the favorites model placed first. The init block gets the app-wide login LiveData
 * and builds the favorites model around a switcher whose page changes refresh the tab strip. It
 * then starts observing login. When the layer is dismissed it clears this presenter's
 * subscriptions and removes the login observer.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.AppUtils
import app.network.service.MontageApi
import app.soundeffect.list.FailureConsumer
import app.soundeffect.list.FavoriteRefreshObserver
import app.soundeffect.list.ListSuccessChecker
import app.soundeffect.list.SoundEffectDependencies
import app.soundeffect.list.SuccessListConsumer
import app.soundeffect.list.TitleListMapper
import app.sticker.layer.StickerPagerInfo
import app.core.net.ServiceFactory
import app.net.rx.IoSchedulerTransformer
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.favorite.SoundEffectSwitcher
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.AbsSwitcherAdapter
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerFavoritePagerModel
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.viewmodel.GlobalViewModel
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import com.eltator.library.base.net.response.BaseListModel
import com.eltator.vanilla.net.model.musiceffect.SoundEffectTitle
import io.reactivex.internal.functions.Functions

class SoundEffectPresenter(val popLayer: SoundEffectPopLayer, val layerContext: SoundEffectDependencies) {
    /**
     * Holds every fetchTabs subscription. The pop layer clears it on dismiss.
     */
    val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * The pop layer fills this list with placeholders. After a successful fetch, index 0 holds the
     * favorites model.
     */
    var models: MutableList<StickerPagerInfo<*>> = ArrayList()
    val loginObserver: Observer<LoginResult> = FavoriteRefreshObserver(this)
    val loginData: LiveData<LoginResult>
    val favoritePagerModel: StickerFavoritePagerModel

    /** The pop layer and the shared dependencies, as fields under the names the Java mappers read. */
    @JvmField
    val popLayerManager: SoundEffectPopLayer = popLayer
    @JvmField
    val dependencies: SoundEffectDependencies = layerContext

    /**
     * Each call adds another subscription to disposables.
     */
    fun fetchTabs() {
        val disposable = ServiceFactory.create(MontageApi::class.java).getSoundEffectTitles()
                .compose(IoSchedulerTransformer.INSTANCE as ObservableTransformer<BaseListModel<SoundEffectTitle>, BaseListModel<SoundEffectTitle>>)
                .doOnNext(ListSuccessChecker.INSTANCE)
                .map(TitleListMapper(this))
                .subscribe(SuccessListConsumer { soundEffectModels ->
                    models.clear()
                    // Favorites go first, matching the layer's use of index 0 for the favorites
                    // page.
                    models.add(favoritePagerModel)
                    models.addAll(soundEffectModels)
                    popLayer.showTabPager(models)
                }, FailureConsumer { popLayer.showErrorView() }, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        disposables.add(disposable)
    }

    init {
        // The view model comes from the application store owner, so the login data is shared
        // beyond this layer.
        val appViewModel = ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory)[GlobalViewModel::class.java]
        loginData = appViewModel.getLoginResultLiveData()
        val adapter: AbsSwitcherAdapter = SoundEffectSwitcher(layerContext).also {
            it.onPageChanged = { popLayer.refreshTab() }
            it.onPageModeChanged = { popLayer.refreshTab() }
        }
        favoritePagerModel = StickerFavoritePagerModel(adapter)
        // Runs last so that favoritePagerModel is set before any value, including one the LiveData
        // already holds, reaches the observer.
        loginData.observeForever(loginObserver)
    }
}
