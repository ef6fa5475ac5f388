/*
 * Builds the sound-effect pop layer of the video editor: a confirm/cancel panel holding a tab
 * pager of effect lists and a network error view. Its init bundles the shared selector,
 * downloader, instruction and this layer into one dependency object and hands it to the presenter.
 * On creation it shows five placeholder pages. Only after the show animation ends does the
 * presenter fetch the real tabs, and it then calls back into showTabPager or showErrorView.
 * Dismissal undoes what creation and the presenter set up: the editor callback, subscriptions, the
 * login observer, the preview player and the download queue.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import app.core.AppUtils
import app.editor.clip.action.EditorActionListener
import app.editor.clip.action.VideoEditSubtitlePresenter
import app.video.edit.action.VideoEditPresenter
import app.editor.menu.PopLayerManager
import caption.style.layer.LayerTags
import app.video.layer.download.ConfirmCancelLayer
import app.soundeffect.list.EmptyListPagerInfo
import app.soundeffect.list.SoundEffectDependencies
import app.soundeffect.list.download.InstructionHolder
import app.soundeffect.list.download.LayerHolder
import app.soundeffect.list.download.SoundEffectDownloader
import app.soundeffect.list.favorite.SoundEffectFavoritePresenter
import app.soundeffect.list.selector.SoundEffectSelector
import app.sticker.layer.StickerPagerInfo
import app.sticker.layer.StickerTabPagerAdapter
import app.sticker.favorite.FavoriteToolController
import app.track.impl.TrackerHub
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.TabPagerView
import com.eltator.vanilla.widget.error.NetErrorView
import java.util.UUID

@Keep
class SoundEffectPopLayer(name: String, val layer: PopLayerManager, instruction: VideoEditPresenter, val activityCtrl: EditorActionListener) : ConfirmCancelLayer(name, layer, instruction, activityCtrl) {
    private val pagerAdapter = StickerTabPagerAdapter(layer.activity)
    private var tabPagerView: TabPagerView? = null
    private var errorView: NetErrorView? = null
    /**
     * Assigned in the init block, which runs after the initializers above, so selector and
     * downloader already exist when the bundle is built.
     */
    private val layerContext: SoundEffectDependencies
    private val layerPresenter: SoundEffectPresenter
    /**
     * Added as an editor callback in createView and removed in onDismiss, which also calls its
     * release directly.
     */
    private val activityLifeOb = ReleaseObserver()
    private val selector = SoundEffectSelector()
    private val favoritePresenter = SoundEffectFavoritePresenter(selector)
    private val downloader = SoundEffectDownloader()

    /**
     * The favorites toolbar goes through favoritePresenter, which wraps the same selector that the
     * pages use.
     */
    override fun createRightToolsView(): View {
        return FavoriteToolController(layer.activity, favoritePresenter).toolView
    }

    /**
     * An empty list means no clip type can be selected while this layer is open.
     */
    override fun canSelectClipClasses(): List<Class<*>> {
        return ArrayList()
    }

    override fun canOutsideClose(): Boolean {
        return false
    }

    override fun needSelectedClip(): Boolean {
        return false
    }

    override fun createView(activity: AppCompatActivity): View {
        (mActivityCtrl as VideoEditSubtitlePresenter).hideTipView()
        (mActivityCtrl as VideoEditSubtitlePresenter).hideHintView()
        val view = LayoutInflater.from(activity).inflate(R.layout.lay_caption_style, mLayerRootView, false)
        tabPagerView = view.findViewById(R.id.tab_pager_view)
        errorView = view.findViewById(R.id.error_view)
        tabPagerView?.run {
            adapter = pagerAdapter
            // Once real tabs load, tab 0 holds the favorites model, because the presenter adds it
            // first. Reselecting that tab restores its page.
            onTabReselected = { if (it == 0) layerPresenter.favoritePagerModel.pagerInfo.restorePage() }
        }
        (activityCtrl as VideoEditSubtitlePresenter).addCallback(activityLifeOb)
        // Placeholder pages shown until the real tabs are loaded
        layerPresenter.models.clear()
        // Five empty pages keep the pager laid out until fetchTabs, started after the show
        // animation, replaces them.
        repeat(5) { layerPresenter.models.add(EmptyListPagerInfo()) }
        layerPresenter.popLayer.showTabPager(layerPresenter.models)
        LayerTags.FIRST_LEVEL = getDesc(activity)
        // A fresh random id is set each time the view is created.
        LayerTags.THIRD_LEVEL = UUID.randomUUID().toString()
        return view
    }

    init {
        layerContext = SoundEffectDependencies(layer, selector, InstructionHolder(instruction), LayerHolder(this), downloader)
        layerPresenter = SoundEffectPresenter(this, layerContext)
    }

    override fun getDesc(activity: AppCompatActivity?): String {
        return AppUtils.sAppContext.resources.getString(R.string.sound_effect)
    }

    override fun onShowAnimEnd() {
        super.onShowAnimEnd()
        // Fetching waits until the layer has finished animating in. Its result replaces the
        // placeholder pages.
        layerPresenter.fetchTabs()
    }

    override fun onDismiss() {
        super.onDismiss()
        (mActivityCtrl as VideoEditSubtitlePresenter).showTipView()
        (mActivityCtrl as VideoEditSubtitlePresenter).showHintView()
        (activityCtrl as VideoEditSubtitlePresenter).activityListeners.remove(activityLifeOb)
        // Disposes any in-flight tab request so its callbacks do not reach the dismissed layer.
        // Clear leaves the composite usable for a later fetch.
        layerPresenter.disposables.clear()
        // The presenter registers with observeForever, which has no lifecycle owner, so this call
        // is what detaches it.
        layerPresenter.loginData.removeObserver(layerPresenter.loginObserver)
        tabPagerView?.release()
        favoritePresenter.release()
        // Releases any preview still playing and notifies its listener, just as the editor
        // callback would.
        activityLifeOb.release()
        downloader.downloader.queue.destroy()
    }

    override fun onCancel() {
        // Back is tracked only when the dependency bundle carries a reporter.
        if (layerContext.reporter != null) {
            TrackerHub.track("Audio_Sound_Back")
        }
    }

    override fun onConfirm() {
        layer.removePopLayer(null)
    }

    override fun calculateHeight(activity: AppCompatActivity, layoutParams: FrameLayout.LayoutParams) {
        super.calculateHeight(activity, layoutParams)
        val selectHeight = activity.findViewById<View>(R.id.choosePanelFl)!!.measuredHeight
        // Height is the measured selector panel plus 7dp. For example, a 300px panel at density 3
        // gives 300 + 21 = 321px. The !! throws if the activity has no choosePanelFl.
        layoutParams.height = AppUtils.dpToPxWithContext(context, 7f) + selectHeight
    }

    fun showTabPager(models: List<StickerPagerInfo<*>>) {
        tabPagerView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        pagerAdapter.pagerModels = models
        tabPagerView?.refreshAll()
        // Opens index 1, the first tab after favorites, without animation.
        tabPagerView?.setCurrentItem(1, false)
    }

    fun showErrorView() {
        errorView?.visibility = View.VISIBLE
        tabPagerView?.visibility = View.GONE
        // Retry reruns the same fetch, which reports back through this method or showTabPager.
        errorView?.setOnRetry { layerPresenter.fetchTabs() }
    }

    fun refreshFavoritePage() {
        // Pager 0 is the favorites page.
        tabPagerView?.refreshPager(0)
    }

    fun refreshTab() {
        tabPagerView?.refreshTab()
    }
}
