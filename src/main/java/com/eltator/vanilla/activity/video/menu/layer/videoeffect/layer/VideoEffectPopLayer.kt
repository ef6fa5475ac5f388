/*
 * Runs the bottom pop-up layer for picking video effects, built on a local-resource base layer
 * that downloads and lists menu items. The init block builds the applier, downloader, item list
 * and stats pair and bundles them into one dependency object that every category page shares. It
 * also keeps a login observer attached until the layer is dismissed. The view first shows five
 * placeholder tabs. Once the show animation ends, a network request replaces them with a favorites
 * tab plus one tab per category, or shows a clickable error text. Cancel and confirm settle the
 * applied effect clip and report an event naming the tab and effect. Dismiss releases the tabs and
 * the cached items.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.video.bean.clip.VideoFxClip
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.TabPagerView
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerFavoritePagerModel
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.removeVideoFx
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.bean.VideoEffectCategory
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.dowloader.VideoEffectDownloader
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.favorite.FavoriteVideoEffectSwitcher
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.presenter.VideoEffectListPresenter
import com.eltator.vanilla.net.model.effect.VideoEffectMenuResponse
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.viewmodel.GlobalViewModel
import com.eltator.vanilla.widget.TouchDecorView

import app.core.VideoUtils
import app.network.service.MontageApi
import app.editor.clip.action.EditorActionListener
import app.editor.clip.action.VideoEditSubtitlePresenter
import app.video.edit.action.VideoEditPresenter
import app.editor.menu.PopLayerManager
import caption.style.layer.LayerTags
import sticker.list.AbsFragmentPresenter
import app.videoeffect.menu.pager.VideoEffectCategoryModel
import app.videoeffect.menu.pager.VideoEffectDependencies
import app.videoeffect.menu.pager.VideoEffectLoginObserver
import app.videoeffect.menu.pager.VideoEffectPagerAdapter
import app.videoeffect.menu.pager.VideoEffectPopClickListener
import app.videoeffect.menu.pager.applier.VideoEffectApplier
import app.video.effect.menu.VideoEffectMenuItemList
import app.videoeffect.menu.pager.favorite.VideoEffectFavoritePresenter
import app.videoeffect.menu.pager.empty.VideoEffectEmptyItem
import app.video.effect.instruction.InstructionLayerPair
import app.video.layer.download.Availability
import app.video.layer.download.LocalResourceLayer
import app.sticker.layer.StickerPagerInfo
import app.sticker.favorite.FavoriteToolController
import app.core.net.ServiceFactory
import app.stat.event.EventReports

import java.io.File
import java.util.UUID

class VideoEffectPopLayer(name: String, val layer: PopLayerManager, instruction: VideoEditPresenter, listener: EditorActionListener?)
    : LocalResourceLayer<VideoEffectCategory, VideoEffectMenuItem, VideoEffectMenuResponse>(name, layer, instruction, listener) {

    private val downloader: VideoEffectDownloader
    private val videoFxController: VideoEffectApplier
    private val effectCache: VideoEffectMenuItemList
    private val statsReporter: InstructionLayerPair
    private val dataSource: VideoEffectDependencies
    private val favoritePagerModel: StickerFavoritePagerModel
    private val tabController: VideoEffectFavoritePresenter
    /**
     * Attached with observeForever in init and removed only in onDismiss, so the layer must be
     * dismissed to let go of it.
     */
    private val loginObserver: Observer<LoginResult>
    private val loginData: LiveData<LoginResult>
    /**
     * Assigned in createView. The favorite switcher callbacks set in init read it, so they must
     * not fire before the view exists.
     */
    lateinit var tabPagerView: TabPagerView
    private lateinit var touchView: TouchDecorView
    private lateinit var adapter: VideoEffectPagerAdapter
    private lateinit var errorView: TextView

    init {
        videoFxController = VideoEffectApplier(instruction)
        downloader = VideoEffectDownloader(this)
        effectCache = VideoEffectMenuItemList()
        statsReporter = InstructionLayerPair(instruction, this)
        // The category presenters built in loadCategories all get this same instance, so they
        // share one downloader, applier and item list.
        dataSource = VideoEffectDependencies(downloader, videoFxController, effectCache, statsReporter)
        // Any change of the favorite page or its mode refreshes the tabs
        val switcherAdapter = FavoriteVideoEffectSwitcher(dataSource).apply {
            this.onPageChanged = { tabPagerView.refreshTab() }
            this.onPageModeChanged = { tabPagerView.refreshTab() }
        }
        // Becomes tab 0 once categories load. Its page changes refresh the tab strip through the
        // switcher callbacks above.
        favoritePagerModel = StickerFavoritePagerModel(switcherAdapter)
        tabController = VideoEffectFavoritePresenter(effectCache)
        loginObserver = VideoEffectLoginObserver(this)

        // The login result comes from the GlobalViewModel reached through the store owner and
        // factory kept by VideoUtils.
        loginData = ViewModelProvider(VideoUtils.viewModelStoreOwner, VideoUtils.viewModelFactory)
                .get(GlobalViewModel::class.java).getLoginResultLiveData()
        loginData.observeForever(loginObserver)
    }

    /**
     * Only the response's category id and name are used and the file is ignored. A null response
     * yields a category whose id and name are null.
     */
    override fun createLocalModel(netModel: VideoEffectMenuResponse?, file: File?): VideoEffectCategory {
        val resMenuItem = netModel
        return VideoEffectCategory(resMenuItem?.categoryId, resMenuItem?.categoryName)
    }

    /**
     * Every item gets the same two suffixes, whatever the item.
     */
    override fun getModelSuffixArray(item: VideoEffectMenuItem?): Array<String> {
        return arrayOf(".lic", ".videofx")
    }

    /**
     * Returns null when the pager position falls outside adapter.models; for example, position 5
     * with the five placeholder models gives null.
     */
    private fun getCurrentPage(): StickerPagerInfo<*>? {
        val currentPosition = tabPagerView.currentItem()
        return if (VideoUtils.isValidIndex(adapter.models, currentPosition)) adapter.models[currentPosition] else null
    }

    override fun createRightToolsView(): View {
        return FavoriteToolController(layer.activity, tabController).toolView
    }

    override fun createView(activity: AppCompatActivity): View {
        // Inflated with no parent. Width -1 (MATCH_PARENT), height 0 and weight 1 let it fill the
        // space left in a vertical LinearLayout.
        val root = LayoutInflater.from(activity).inflate(R.layout.layer_video_effect_pop, null)
        root.layoutParams = LinearLayout.LayoutParams(-1, 0).apply {
            this.weight = 1f
        }
        tabPagerView = root.findViewById(R.id.view_tab_pager)!!
        errorView = root.findViewById(R.id.view_error)!!
        touchView = root.findViewById(R.id.view_touch)!!

        adapter = VideoEffectPagerAdapter(activity)
        tabPagerView.adapter = adapter

        // Tab 0 holds the favorites model after loading, so only that tab reacts to reselection.
        tabPagerView.onTabReselected = { position ->
            // Reselecting the favorites tab switches its inner page
            if (position == 0)
                favoritePagerModel.pagerInfo.restorePage()
        }
        // These tags are set globally. THIRD_LEVEL gets a fresh random UUID each time the view is
        // created.
        LayerTags.FIRST_LEVEL = context.getString(R.string.video_effect)
        LayerTags.THIRD_LEVEL = UUID.randomUUID().toString()

        // Touch stays off while categories load. Both the success and the error callback turn it
        // back on.
        touchView.setTouchable(false)

        // Five empty placeholder pages fill the tabs during loading, and onLoaded replaces the
        // whole list.
        val loadingModels = ArrayList<StickerPagerInfo<out AbsFragmentPresenter>>()
        loadingModels.add(VideoEffectEmptyItem())
        loadingModels.add(VideoEffectEmptyItem())
        loadingModels.add(VideoEffectEmptyItem())
        loadingModels.add(VideoEffectEmptyItem())
        loadingModels.add(VideoEffectEmptyItem())
        adapter.models = loadingModels
        tabPagerView.refreshAll()
        return root
    }

    override fun onCancel() {
        videoFxController.also { fxController ->
            if (fxController.clipId != null) {
                fxController.updateLayer(true)
                fxController.instruction.opManager.syncVideoFx()
                fxController.instruction.opManager.prev(true)
            }
            // The clip id is read again here, after the block above. The effect clip is removed
            // only if one exists, a current clip is present and the applier is not visible.
            if (fxController.hasFxClip && fxController.instruction.currentClip != null && !fxController.visible) {
                val instruction = fxController.instruction
                val clipId = fxController.clipId
                if (!TextUtils.isEmpty(clipId))
                    instruction.removeVideoFx(clipId!!)
            }
        }
        // The event channel is "<tab title>-<effect display name>", for example "Retro-Glitch".
        // With no clip id it is empty. With a clip id but no current page or no clip found, no
        // event is sent.
        val clipId = videoFxController.clipId
        val currentPage = getCurrentPage()
        val fxName: String
        if (clipId != null) {
            if (currentPage == null) return
            val clip = statsReporter.instruction.findClip(clipId) as VideoFxClip? ?: return
            fxName = "${currentPage.menuTitle()}-${clip.attachItem!!.fxDisplayName}"
        } else {
            fxName = ""
        }
        val params = HashMap<String, String>()
        params["channel"] = fxName
        EventReports.onEvent("Flash_Cancel", params)
    }

    /**
     * Unlike cancel and dismiss, this passes false to updateLayer.
     */
    override fun onConfirm() {
        val videoFxController = videoFxController
        videoFxController.updateLayer(false)
        if (videoFxController.hasFxClip) {
            val currentClip = videoFxController.instruction.currentClip
            // A current clip flagged visible is shown again when the applier is not visible.
            if (currentClip != null && !videoFxController.visible && currentClip.isVisible)
                videoFxController.instruction.showHiddenClip(currentClip)
        }
        val clipId = videoFxController.clipId
        val currentPage = getCurrentPage()
        val fxName: String
        if (clipId != null) {
            // Here the clip is looked up before the page is checked. Either being null ends the
            // method without an event.
            val clip = statsReporter.instruction.findClip(clipId) as VideoFxClip?
            if (clip == null || currentPage == null) return
            fxName = "${currentPage.menuTitle()}-${clip.attachItem!!.fxDisplayName}"
        } else {
            fxName = ""
        }
        val params = HashMap<String, String>()
        params["channel"] = fxName
        EventReports.onEvent("Flash_Tick", params)
    }

    /**
     * After the base dismiss, the hint view is shown again through the activity controller. Then
     * the tab presenter and pager are released, the shared item list is cleared and the login
     * observer is detached.
     */
    override fun onDismiss() {
        super.onDismiss()
        (mActivityCtrl as VideoEditSubtitlePresenter).showHintView()
        val videoFxController = videoFxController
        videoFxController.updateLayer(true)
        videoFxController.instruction.clearEdges()
        videoFxController.instruction.stopPlayback()
        tabController.release()
        tabPagerView.release()
        effectCache.clear()
        loginData.removeObserver(loginObserver)
    }

    /**
     * Downloaded effect resources go under the VIDEO_EFFECT files directory.
     */
    override fun getResourceDir(): File {
        return FileUtils.getFilesDir(FileUtils.FILE.VIDEO_EFFECT)
    }

    /**
     * Every item is accepted as valid.
     */
    override fun isModelValid(item: VideoEffectMenuItem?): Boolean {
        return true
    }


    /**
     * Left empty, so base-class loading and progress notifications change nothing on screen here.
     */
    override fun setLoading(loading: Boolean) {

    }

    override fun notifyItemChanged(position: Int, progress: Int) {

    }

    /**
     * Requests the effect menus through MontageApi, composed with a transformer bound to the
     * context, which must be an AppCompatActivity for the cast. loadList passes the mapped
     * categories or the failure to the callback.
     */
    fun loadCategories() {
        val api = ServiceFactory.create(MontageApi::class.java)
        val call = api.getVideoEffectMenus()
        loadList(call.compose(VideoUtils.toRxTransformer(context as AppCompatActivity)),
                object : LocalResourceLayer.ListCallback<VideoEffectCategory> {
                    override fun onLoaded(data: List<VideoEffectCategory>?) {
                        // Favorites goes at index 0 and categories follow in response order. Null
                        // data leaves only the favorites tab.
                        val models = ArrayList<StickerPagerInfo<out AbsFragmentPresenter>>()
                        models.add(favoritePagerModel)
                        data?.forEach { bean ->
                            val presenter = VideoEffectListPresenter(bean, dataSource)
                            // A null category name becomes an empty tab title.
                            models.add(VideoEffectCategoryModel(bean.categoryName ?: "", presenter))
                        }
                        touchView.setTouchable(true)
                        errorView.visibility = View.GONE
                        tabPagerView.visibility = View.VISIBLE
                        adapter.models = models
                        tabPagerView.refreshAll()
                        // Index 1 is the first category, selected without animation.
                        tabPagerView.setCurrentItem(1, false)
                    }

                    // Shows the HTML-formatted common error text in place of the pager. A click is
                    // handled by VideoEffectPopClickListener with this layer.
                    override fun onError() {
                        touchView.setTouchable(true)
                        errorView.visibility = View.VISIBLE
                        tabPagerView.visibility = View.GONE
                        errorView.text = Html.fromHtml(VideoUtils.getStringRes(R.string.app_common_error))
                        errorView.setOnClickListener(VideoEffectPopClickListener(this@VideoEffectPopLayer))
                    }
                })
    }

    /**
     * Height is the editor bar height minus the hint height plus 7dp. For example, bar 600px, hint
     * 80px and density 3 (21px padding) give 541px. Both views must exist and be measured.
     */
    override fun calculateHeight(activity: AppCompatActivity?, lp: FrameLayout.LayoutParams?) {
        super.calculateHeight(activity, lp)
        val bar = activity!!.findViewById<View>(R.id.mEditorBar)!!.measuredHeight
        val hint = activity.findViewById<View>(R.id.mHint)!!.measuredHeight
        val padding = VideoUtils.dpToPxWithContext(context, 7f)
        lp!!.height = bar - hint + padding
    }

    /**
     * Outside taps never close this layer, so it ends only through confirm or cancel.
     */
    override fun canOutsideClose(): Boolean {
        return false
    }

    /**
     * Only effect clips can be selected while this layer is open.
     */
    override fun canSelectClipClasses(): List<Class<*>> {
        return listOf(VideoFxClip::class.java)
    }


    override fun getDesc(activity: AppCompatActivity?): String {
        return context.getString(R.string.video_effect)
    }

    override fun needSelectedClip(): Boolean {
        return false
    }

    /**
     * Categories are requested again each time the show animation finishes.
     */
    override fun onShowAnimEnd() {
        super.onShowAnimEnd()
        loadCategories()
    }

    override fun unCoverTimelineView(): Boolean {
        return false
    }

}
