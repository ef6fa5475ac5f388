/*
 * Runs the beauty-effect pop layer for the selected clip. createView inflates the layout and links
 * a ViewPager2 of BeautyPanel pages to a tab indicator. It hands the shared BeautyContextImpl to
 * the presenter and draws captions for each impl. Confirm and cancel run inside
 * layerContext.runSilently and commit or revert the operations tagged "BEAUTY_OP_LAYER" on every
 * impl. onDismiss reverses the createView setup: it dismisses panels, hides mask captions,
 * detaches the pager adapter, restores context state and unregisters the availability hook.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.layer

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.LongSparseArray
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.background.validateClip
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView
import com.eltator.vanilla.databinding.LayerBeautyBinding
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.track.impl.TrackerHub
import app.video.util.VideoUtils
import app.core.VideoUtils.getPager2Fragment
import app.editor.clip.action.VideoEditSubtitlePresenter
import com.eltator.vanilla.activity.video.menu.layer.beauty.CancelBeautyAction
import com.eltator.vanilla.activity.video.menu.layer.beauty.seg.drawCaption
import app.core.VideoUtils.sAppContext
import app.core.VideoUtils.showToast
import recognize.mask.RecognizeTrack
import app.util.store.AppContext
import app.editor.clip.action.EditorActionListener
import app.video.edit.action.VideoEditPresenter
import app.editor.menu.AdjustPreviewMenu
import app.editor.menu.AvailabilityControl
import app.editor.menu.PopLayerManager
import app.video.beauty.BeautyTouchListener
import beauty.context.BeautyContext
import app.beauty.selection.BeautyContextImpl
import beauty.effect.BeautyPanel
import beauty.pop.BeautyPopPresenter
import beauty.pop.EffectPresetTask
import beauty.pop.TabNavigatorAdapter
import app.video.layer.download.ConfirmCancelLayer
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Keep
/**
 * 美容 Layer
 */
class BeautyPopLayer(
    name: String,
    val layer: PopLayerManager,
    instruc: VideoEditPresenter,
    val activityCtrl: EditorActionListener
) : ConfirmCancelLayer(name, layer, instruc, activityCtrl) {

    /**
     * Null until createView binds the inflated layout, so the binding-based helpers do nothing
     * before then.
     */
    private var binding: LayerBeautyBinding? = null
    /**
     * Set only by createRightToolsView and stays null inside an AdjustPreviewMenu, so the enabling
     * post in createView then does nothing.
     */
    private var mApplyToolView: ToolView? = null

    /**
     * Assigned in initViews, which runs only when both activity and binding are non-null;
     * refreshTabs before that throws UninitializedPropertyAccessException.
     */
    private lateinit var indicatorAdapter: TabNavigatorAdapter
    private lateinit var pageAdapter: BeautyPagerAdapter

    @JvmField
    val presenter = BeautyPopPresenter(this)
    /**
     * Built at construction from the superclass's instruction. createView later copies it into
     * presenter and effectPresenter.
     */
    private val layerContext =
        BeautyContextImpl(instruction, presenter, activityCtrl, layer, this)

    /**
     * Both methods ignore isConfirm and report whether an effect is active. The hook sits in
     * layer.controls only between createView and onDismiss.
     */
    private val cancelConfirmHook = object : AvailabilityControl {
        override fun isAvailable(): Boolean = presenter.hasActiveEffect()

        override fun updateAvailable(isConfirm: Boolean): Boolean = presenter.hasActiveEffect()
    }

    override fun createView(activity: AppCompatActivity?): View? {
        // Inflated with a null parent, so the root is not yet attached to any container.
        binding = DataBindingUtil.bind(LayoutInflater.from(activity).inflate(R.layout.layer_beauty, null))

        val binding = binding
        if (activity != null && binding != null) {
            initViews(binding, activity)
        }
        (mActivityCtrl as VideoEditSubtitlePresenter).onLayerShow()
        // Posted to the main handler, so the apply button is enabled only after the current call
        // has returned.
        AppContext.MainHandlerHolder.mainHandlerProxy.post {
            mApplyToolView?.isEnabled = true
        }

        (mActivityCtrl as VideoEditSubtitlePresenter).onLayerReady()

        // The presenter must hold the context and instruction before the applied branch below
        // reads them.
        presenter.layerContext = layerContext
        presenter.instruction = layerContext.instruction
        if (layerContext.isApplied()) {
            // BeautyPopPrepareAction is used as a () -> Unit and invoked inside effectPresenter's
            // scope.
            val segPrepareFinished: () -> Unit = BeautyPopPrepareAction(presenter)
            presenter.effectPresenter.run {
                this.layerContext = this@BeautyPopLayer.layerContext
                instruction = this@BeautyPopLayer.layerContext.instruction
                segPrepareFinished()
                // 取消上一次的字幕渲染任务，并为每个 impl 重新渲染
                captionJobs.forEach { it?.cancel() }
                // Pads with nulls so the indexed writes below stay in range. For example, 1 stored
                // job and 3 impls adds two nulls. The list never shrinks.
                while (captionJobs.size < instruction.asList().size) {
                    captionJobs.add(null)
                }
                instruction.asList().forEachIndexed { index, impl ->
                    captionJobs[index] = launch { drawCaption(impl) }
                }
            }
        } else {
            // If the context is not applied, the error view replaces the pages and no captions are
            // drawn.
            presenter.layer.bindErrorView(sAppContext.getString(R.string.beauty_layer_error_notice))
        }

        layer.controls.add(cancelConfirmHook)

        return binding?.root
    }

    private fun onApplyAllClick() {
        val selectedClip = presenter.video
        val map = HashMap<String, String>()
        // The channel is "Main" for a Master clip and "PIP" for any other clip. resultValue is
        // added only for a Video.
        map["channel"] = if (selectedClip is Master) "Main" else "PIP"
        if (selectedClip is Video) {
            map["resultValue"] = Gson().toJson(selectedClip.beautyRecord)
        }
        TrackerHub.trackEvent("Beauty_All", map)
        // Hides the panel of every page the pager has created, then shows the toast.
        presenter.layer.getAllEffectPresenter().forEach { layer ->
            layer.hidePanel()
        }
        showToast(context, context.getString(R.string.already_apply_all))
    }

    /**
     * Returns only the fragments FragmentStateAdapter has created and still keeps, in
     * LongSparseArray key order; pages never visited are missing. The list is empty when binding
     * is null or the adapter is not a FragmentStateAdapter, which is the case after onDismiss
     * clears it.
     */
    fun getAllEffectPresenter(): List<BeautyPanel> {
        val fragmentList = ArrayList<BeautyPanel>()
        val vp = binding?.pageBeauty ?: return ArrayList()
        var mFragmentsLS : LongSparseArray<Fragment>? = null
        // 通过反射取出 FragmentStateAdapter 中已创建的 Fragment
        if (vp.adapter is FragmentStateAdapter) {
            // mFragments is a private field of the library class, so getDeclaredField throws
            // NoSuchFieldException if that field is absent.
            val field = FragmentStateAdapter::class.java.getDeclaredField("mFragments")
            field.isAccessible = true
            mFragmentsLS = field.get(vp.adapter) as LongSparseArray<Fragment>
        }
        mFragmentsLS?.let {
            for (i in 0 until it.size()) {
                it.keyAt(i)
                // Throws ClassCastException if any held page is not a BeautyPanel.
                fragmentList.add(it.valueAt(i) as BeautyPanel)
            }
        }
        return fragmentList
    }

    override fun getDesc(activity: AppCompatActivity): String =
        activity.resources.getString(R.string.beauty)

    override fun canOutsideClose(): Boolean = false

    override fun unCoverTimelineView(): Boolean = true

    override fun onDismiss() {
        super.onDismiss()

        presenter.run {
            layer.getAllEffectPresenter().forEach { layer ->
                layer.dismiss()
            }
            // Stops looping playback once the layer closes.
            instruction.setLooping(false)
            effectPresenter.run {
                // Cancels effectPresenter's coroutine scope, which also stops the caption jobs
                // launched in createView.
                cancel()
                instruction.asList().forEach { impl ->
                    impl.maskPresenter.setMaskCaptionStatus(MaskCaptionStatus.HIDDEN)
                    // The recognized map is pushed back to each impl only when the context's clip
                    // is a RecognizeTrack.
                    val clip = layerContext.clip
                    if (clip is RecognizeTrack) {
                        impl.seekPresenter.setRecognizedMap(clip.recognizedMap)
                    }
                }
            }
        }

        (mActivityCtrl as VideoEditSubtitlePresenter).onLayerHide()
        // Reselects the clip that is current when the layer closes.
        instruction.currentClip?.let {
            activityCtrl.selectClip(it.id)
        }
        // Detaching the adapter also makes getAllEffectPresenter and getCurrentEffectPresenter
        // return empty or null afterwards.
        binding?.pageBeauty?.adapter = null
        activityCtrl.onLayerDismissed()

        layerContext.restoreState()

        layer.controls.remove(cancelConfirmHook)
    }

    /**
     * Reports "Beauty_Cancel" with the same fields as apply-all, then reverts each tagged
     * operation on each impl.
     */
    override fun onCancel() {
        layerContext.runSilently {
            val selectedClip = presenter.video
            val map = HashMap<String, String>()
            map["channel"] = if (selectedClip is Master) "Main" else "PIP"
            if (selectedClip is Video) {
                map["resultValue"] = Gson().toJson(selectedClip.beautyRecord)
            }
            TrackerHub.trackEvent("Beauty_Cancel", map)
            // 撤销本次美颜操作
            presenter.instruction.asList().forEach { impl ->
                impl.asList().forEach {
                    VideoUtils.cancelOperation(it, "BEAUTY_OP_LAYER")
                }
                // The beauty state is recorded again only after every operation of
                // this impl has been reverted. Then history steps back one entry.
                impl.syncController.runSynced(CancelBeautyAction(impl))
                impl.opManager.prev(true)
            }
        }
    }

    /**
     * Reports "Beauty_Tick" and commits each tagged operation. Unlike cancel, it records no state
     * and does not step history back.
     */
    override fun onConfirm() {
        layerContext.runSilently {
            val selectedClip = presenter.video
            val map = HashMap<String, String>()
            map["channel"] = if (selectedClip is Master) "Main" else "PIP"
            if (selectedClip is Video) {
                map["resultValue"] = Gson().toJson(selectedClip.beautyRecord)
            }
            TrackerHub.trackEvent("Beauty_Tick", map)
            // 提交本次美颜操作
            presenter.instruction.asList().forEach { impl ->
                impl.asList().forEach {
                    VideoUtils.commitOperation(it, "BEAUTY_OP_LAYER")
                }
            }
        }
    }

    override fun createRightToolsView(): View? {
        // Inside an AdjustPreviewMenu no apply-all button is offered.
        if (mLayer is AdjustPreviewMenu) {
            return null
        }

        // also stores the view in the field and passes it on, so the click listener attaches to
        // the same instance.
        ToolView(context, R.drawable.btn_confirm_long, R.string.apply_to_all_videos).also {
            mApplyToolView = it
        }?.setOnClickListener { view ->
            onApplyAllClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        return mApplyToolView
    }

    override fun needSelectedClip(): Boolean = true

    fun getCurrentEffectPresenter(): BeautyPanel? {
        // Returns null when there is no binding, or when the fragment at currentItem is missing or
        // is not a BeautyPanel.
        val vp = binding?.pageBeauty ?: return null
        val index = vp.currentItem
        return getPager2Fragment(vp, index) as? BeautyPanel
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews(binding: LayerBeautyBinding, activity: AppCompatActivity) {
        // 点击重置所有 tab 的 options
        binding.subtitleView.setOnClickListener { view ->
            presenter.layer.getAllEffectPresenter().forEach { layer ->
                layer.reset()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Pressing the title shows the panel on every created page, and releasing calls initView
        // on each of them.
        binding.titleView.setOnTouchListener(object : BeautyTouchListener() {

            //触摸到title页面，松手
            override fun onRelease() {
                presenter.layer.getAllEffectPresenter().forEach { layer ->
                    layer.initView()
                }
            }

            override fun onPress() {
                presenter.layer.getAllEffectPresenter().forEach { layer ->
                    layer.showPanel()
                }
            }
        })

        binding.run {
            magicIndicator.let {
                val navigator = CommonNavigator(context)
                // The tab adapter gets the pager so that tab selection can drive it.
                indicatorAdapter = TabNavigatorAdapter(pageBeauty)
                navigator.adapter = indicatorAdapter
                it.navigator = navigator
            }
            pageBeauty.run {
                // Forwards every pager scroll event to the indicator so the tab highlight follows
                // the page.
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        magicIndicator.onPageScrollStateChanged(state)
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }

                    override fun onPageSelected(position: Int) {
                        magicIndicator.onPageSelected(position)
                        // Posted to the pager's queue, so the preset task for the new position
                        // runs after the selection callback has returned.
                        pageBeauty.post(EffectPresetTask(this@BeautyPopLayer, position))
                    }
                })

                pageAdapter = BeautyPagerAdapter(activity, layerContext, presenter)
                adapter = pageAdapter
                // Swiping is disabled, so pages change only through code such as the tab adapter
                // that holds pageBeauty.
                isUserInputEnabled = false
            }
        }

        layerContext.addCallback(object : BeautyContext.BeautyContextCallback {
            override fun onReset() {
                // A context reset closes the pop layer by calling removePopLayer(null).
                layer.removePopLayer(null)
            }

            override fun onRemoved(clip: Clip) {
                // Here this is the callback object, not the layer.
                validateClip(this, clip)
            }
        })
    }

    fun bindErrorView(msg: String) {
        val vb = binding
        // Hides the pages and shows the error view in their place.
        vb?.pageBeauty?.visibility = View.INVISIBLE
        vb?.netErrorView?.visibility = View.VISIBLE
        vb?.netErrorView?.setOnRetry {
        }
    }

    fun refreshTabs(tabs: List<String>) {
        // Both adapters are refreshed with the same titles, so the page and tab counts match.
        pageAdapter.titles.apply {
            clear()
            addAll(tabs)
            pageAdapter.notifyDataSetChanged()
        }
        indicatorAdapter.apply {
            titles.clear()
            titles.addAll(tabs)
            notifyDataSetChanged()
        }

        // With zero or one tab, the indicator and divider are hidden. Nothing here shows them
        // again.
        if (tabs.size <= 1) {
            binding?.magicIndicator?.visibility = View.GONE
            binding?.divider?.visibility = View.GONE
        }
    }

    /**
     * Passes the flag to touchDecorView; it does nothing before binding exists.
     */
    fun setLayerTouchEnable(touchEnable: Boolean) {
        binding?.touchDecorView?.setTouchable(touchEnable)
    }
}
