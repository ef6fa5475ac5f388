/*
 * Runs the screen where a user fills in a video template: it swaps clips, edits captions, previews
 * the result, then saves, publishes or exports it. The template draft comes from the static
 * sTemplateDraft, or else from a draft id in the activity intent. Both sources reach init, which
 * waits for templatePresenter.selectClips before it builds the section list, the tabs and the
 * button handlers. The inner action classes chain into each other after a replace, crop or mask
 * edit: they rebuild recognition resources, then refresh the clip list. Pro templates pass a
 * subscription check before saving or exporting. A failed check routes to a web page, and
 * onActivityResult resumes the flow when that page returns RESULT_OK.
 */
package com.eltator.vanilla.template.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.draft.bean.Draft
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.viewmodel.ProfessionalViewModel
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment
import com.eltator.vanilla.databinding.FragmentUseTemplateEditBinding
import com.eltator.vanilla.route.VersaRouter
import com.eltator.vanilla.template.activity.UseTemplateEditActivity
import com.eltator.vanilla.template.adapter.view.UseTemplateEditAdapter
import com.eltator.vanilla.template.adapter.view.UseTemplateVideoEditAdapter
import com.eltator.vanilla.template.business.ExportVideoSettingPresenter
import com.eltator.vanilla.template.business.UseTemplatePresenter
import com.eltator.vanilla.template.business.model.TemplateDraft
import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper
import com.eltator.vanilla.template.draft.user.UserTemplateDraftManager
import com.eltator.vanilla.widget.PreviewVideoTextureView
import com.eltator.vanilla.widget.recyclerview.SimpleItemDecoration
import app.template.edit.TemplatePreviewView as ExportPresenter
import app.template.edit.TemplateOperations as TemplatePresenter
import app.template.edit.exportRecord
import app.template.edit.model.TemplateClipsInfo
import app.template.edit.model.TemplateStatisticData
import app.template.draft.TemplateSaveListener
import app.template.draft.TemplateShareService
import app.template.edit2.CaptionSelectListener
import app.template.edit2.ClipActionListener
import app.template.edit2.ClipInPointComparator
import app.template.edit2.ClipInPointOrderComparator
import app.template.edit2.ClipInPointSortComparator
import app.template.edit2.DraftSubmitCallback
import app.template.edit2.PreviewProgressListener
import app.template.edit2.ProStateObserver
import app.template.edit2.UseTemplateBackClickListener
import app.template.edit2.UseTemplateCaptionClickListener
import app.template.edit2.UseTemplateTabListener
import app.draft.DraftManager
import app.draft.manager.DraftSaveListener
import app.pro.subscribe.ProCheckRunnable
import app.replace.ReplaceEvent
import app.stat.event.CurrentTitle
import app.track.impl.TrackerHub
import app.util.store.AppContext
import app.util.store.PreferenceStore
import app.util.store.TaskExecutors
import app.video.util.getSubscribeUrl
import app.log.AppLog
import app.core.common.util.ui.touch.PressFeedbackListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import java.util.concurrent.CountDownLatch

// 模板编辑界面
class UseTemplateEditFragment : BaseDataBindingFragment<ViewDataBinding>(), CoroutineScope by MainScope(),
    ExportPresenter.PreviewCallback {
    /**
     * Null means the template has not been saved as a regular draft yet. saveTemplate then goes
     * through draftManager.saveTemplate instead of DraftManager.saveRecord.
     */
    var draft: Draft? = null
    /**
     * Both lateinit fields are assigned only in init, after its null checks. onActivityResult
     * reads them, so it relies on init having run first.
     */
    lateinit var mTemplateDraft: TemplateDraft
    lateinit var mPreviewTextureView: PreviewVideoTextureView

    /**
     * Holds the last state reported by the list's scroll listener set up in init, so other code
     * can tell whether the section list is still moving.
     */
    var scrollState = RecyclerView.SCROLL_STATE_IDLE

    @JvmField var record: Record? = null
    @JvmField var maskPresenter: MaskPresenter? = null
    @JvmField var adapter: UseTemplateEditAdapter? = null
    /**
     * Both counts are set in init from the filtered, replaceable lists. They are not totals, and
     * buildStatisticData reports them as the "use" numbers.
     */
    var replaceClipCount = 0
    var captionCount = 0

    /**
     * Receives the fragment as its preview callback, which is how captureFrame, onPreviewClosed
     * and onCoverSaved below get called.
     */
    var exportPresenter: ExportPresenter? = ExportVideoSettingPresenter(this, this)
    @JvmField var templatePresenter: TemplatePresenter? = UseTemplatePresenter(this)

    private val viewModel: ProfessionalViewModel by viewModels()

    /**
     * Loads a draft by id in onViewBound and saves a new template draft in saveTemplate when draft
     * is null.
     */
    var draftManager: TemplateShareService = UserTemplateDraftManager(this)

    override fun getLayoutId(): Int = R.layout.fragment_use_template_edit

    override fun onViewBound(view: ViewDataBinding?, savedInstanceState: Bundle?) {
        // If the binding is missing, only the mask presenter is created, and neither the static
        // draft nor the intent draft is loaded.
        val bind = view as FragmentUseTemplateEditBinding?
        bind?.back?.setOnClickListener(UseTemplateBackClickListener(this))
        maskPresenter = MaskPresenter()
        // A draft handed over through the companion field wins over the intent extras, and
        // onDestroy clears it again.
        val templateDraft = sTemplateDraft
        if (templateDraft != null) {
            if (bind != null) {
                init(templateDraft, bind)
                record = sTemplateDraft?.record
            }
        } else {
            // The default of -1 together with the check below means only a positive id loads a
            // draft. For example, a missing extra or 0 shows the draft-missing toast and closes
            // the activity.
            val draftId = requireActivity().intent.getLongExtra("draftId", -1L)
            val isProTemplate = requireActivity().intent.getBooleanExtra("KEY_IS_PRO_TEMPLATE", false)
            val templateName = requireActivity().intent.getStringExtra("KEY_TEMPLATE_NAME")
            if (bind != null) {
                if (draftId > 0L) {
                    // Loading is asynchronous. DraftSubmitCallback gets the pro flag, the template
                    // name, this fragment and the binding so it can carry on once the draft is
                    // available.
                    draftManager.loadDraftById(
                        draftId,
                        DraftSubmitCallback(isProTemplate, templateName, this, bind)
                    )
                } else {
                    val context = AppContext.sAppContext
                    val message = getString(R.string.draft_miss)
                    AppContext.showToast(context, message)
                    requireActivity().finish()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun init(
        templateDraft: TemplateDraft?,
        bind: FragmentUseTemplateEditBinding
    ) {
        val record = templateDraft?.record
        val draft = templateDraft?.draft
        val previewTextureView = bind.previewTextureView
        // Without a record there is nothing to edit, so no field is assigned and no listener is
        // installed.
        if (record == null || templateDraft == null) return
        this.record = record
        this.draft = draft
        mPreviewTextureView = bind.previewTextureView
        mTemplateDraft = templateDraft
        // Observed with the fragment as lifecycle owner, so the observer is dropped when the
        // fragment is destroyed.
        viewModel.googleSubscribePermissionLiveData.observe(
            this,
            ProStateObserver.INSTANCE
        )
        val clips = record.clips
        val videoClips = clips.filterIsInstance<Video>()
        // Everything that builds the UI runs inside this callback, so the edit panel stays hidden
        // until the presenter has finished with the video clips it was given.
        templatePresenter?.selectClips(requireActivity(), videoClips) {
            // Once the timeline is ready, every row of the video adapter is rebound with payload
            // 0, which lets rows update in place instead of rebinding fully.
            bind.previewTextureView.initTimeline(record) {
                adapter?.videoAdapter?.run {
                    notifyItemRangeChanged(0, itemCount, 0)
                }
            }
            bind.editPanel.visibility = View.VISIBLE

            // Re-read inside the callback so that changes the presenter made to the record are
            // seen, and because the list may be null here.
            val clips = record.clips
            val textureView = previewTextureView.textureView
            AppLog.debug("initDataViews", clips?.size.toString())
            if (clips != null) {
                val replaceableClips =
                    templateDraft.templateProtocol?.template?.replaceableClips
                val endingClips = templateDraft.templateProtocol?.template?.endingClipId
                // A null replaceable list lets every video through. The ending clip is always
                // dropped. For example, videos a, b, end with replaceable ids [a, end] give just
                // [a], sorted by in point.
                val realClips = clips.filterIsInstance<Video>()
                    .filter { it -> replaceableClips == null || replaceableClips.contains(it.id) }
                    .filter { it -> endingClips != it.id }
                    .map { UseTemplateClipWrapper(it) }
                    .sortedWith(ClipInPointComparator())
                // Captions use the same replaceable filter but no ending-clip filter, and a
                // different comparator from the videos.
                val captionClips = clips.filterIsInstance<Caption>()
                    .filter { it -> replaceableClips == null || replaceableClips.contains(it.id) }
                    .map { UseTemplateClipWrapper(it) }
                    .sortedWith(ClipInPointOrderComparator())

                replaceClipCount = realClips.size
                captionCount = captionClips.size

                // Runs for every video in the record, including the ending clip and clips that are
                // not replaceable, not only the listed ones.
                clips.forEach { it ->
                    if (it is Video) {
                        it.prepareMaskTime()
                    }
                }

                (this@UseTemplateEditFragment.binding as FragmentUseTemplateEditBinding?)?.run {
                    // Holds at most two sections, videos first and then captions. An empty group
                    // is left out, so with no replaceable videos the caption section sits at
                    // position 0.
                    val data = ArrayList<TemplateClipsInfo>()
                    if (realClips.isNotEmpty()) {
                        data.add(
                            TemplateClipsInfo(
                                realClips,
                                R.drawable.icon_use_template_material,
                                0,
                                getString(R.string.video_edit)
                            )
                        )
                    }

                    if (captionClips.isNotEmpty()) {
                        data.add(
                            TemplateClipsInfo(
                                captionClips,
                                R.drawable.icon_use_template_caption,
                                1,
                                getString(R.string.text_edit)
                            )
                        )
                    }

                    // Read before any layout pass of this setup. If the list has not been measured
                    // yet, the adapter receives 0.
                    val parentHeight = recyclerView.measuredHeight

                    this@UseTemplateEditFragment.adapter = UseTemplateEditAdapter(
                        requireActivity(),
                        parentHeight
                    )

                    // Playback progress is reported to the listener, which is given the binding.
                    this.previewTextureView.segCallback = PreviewProgressListener(this)

                    // Touching a clip in the preview is routed to CaptionSelectListener with this
                    // fragment.
                    this.previewTextureView.selectTouchClipListener = CaptionSelectListener(this@UseTemplateEditFragment)
                    recyclerView.layoutManager = LinearLayoutManager(requireContext())
                    // The x72 dimension is turned into whole pixels for the gap the decoration
                    // puts between sections.
                    val itemSpace = resources.getDimension(R.dimen.x72).toInt()
                    recyclerView.addItemDecoration(SimpleItemDecoration(itemSpace))
                    recyclerView.adapter = this@UseTemplateEditFragment.adapter
                    // The adapter is attached before it gets its data, so the list shows the
                    // sections as soon as data is set.
                    this@UseTemplateEditFragment.adapter?.setData(data)

                    // 设置TabLayout
                    data.forEachIndexed { i, it ->
                        val tab = tabLayout.newTab()
                        // Each section gets a tab whose custom view is a plain text view. Tab
                        // clicks still reach the TabLayout because the text view is made
                        // non-clickable.
                        val itemView = AppCompatTextView(
                            requireContext()
                        )
                        tab.customView = itemView
                        itemView.text = it.title
                        itemView.isClickable = false
                        itemView.textSize = 12.0f
                        itemView.setTextColor(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.btn_color,
                                requireContext().theme
                            )
                        )
                        val drawable = ResourcesCompat.getDrawable(
                            resources,
                            it.iconRes,
                            requireContext().theme
                        )
                        // The icon needs explicit bounds because setCompoundDrawables, unlike the
                        // intrinsic-bounds variant, draws it at the size given here.
                        drawable?.setBounds(
                            0,
                            0,
                            resources.getDimensionPixelSize(R.dimen.x15),
                            resources.getDimensionPixelSize(R.dimen.x15)
                        )
                        itemView.compoundDrawablePadding = resources
                            .getDimension(R.dimen.x9).toInt()
                        itemView.setCompoundDrawables(
                            drawable,
                            null,
                            null,
                            null
                        )
                        // The first tab starts fully opaque and the rest at half alpha.
                        itemView.alpha = if (i == 0) 1.0f else 0.5f
                        itemView.gravity = Gravity.CENTER_VERTICAL
                        tabLayout.addTab(tab)
                    }

                    // Snapping to start makes a tab click scroll the chosen section to the top of
                    // the list rather than just into view.
                    val topSmoothScroller:
                            LinearSmoothScroller =
                        object : LinearSmoothScroller(requireContext()) {
                            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                        }
                    tabLayout.addOnTabSelectedListener(
                        UseTemplateTabListener(
                            this@UseTemplateEditFragment,
                            topSmoothScroller,
                            recyclerView
                        )
                    )
                    // The cast holds because the layout manager was set to a LinearLayoutManager a
                    // few lines above.
                    val verticalLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            // The first visible adapter position is used directly as a tab index.
                            // Rows and tabs must therefore stay in the same order as data for the
                            // highlighted tab to match the section on screen.
                            val position = verticalLayoutManager.findFirstVisibleItemPosition()
                            tabLayout.selectTab(tabLayout.getTabAt(position))
                        }

                        override fun onScrollStateChanged(
                            recyclerView: RecyclerView,
                            newState: Int
                        ) {
                            scrollState = newState
                        }
                    })

                    val editAdapter = this@UseTemplateEditFragment.adapter
                    // Caption clicks need the binding, the texture view, this fragment and the
                    // template draft.
                    editAdapter?.captionListener =
                        UseTemplateCaptionClickListener(
                            this,
                            textureView,
                            this@UseTemplateEditFragment,
                            templateDraft
                        )

                    // The adapter also follows preview progress, so the same object serves as
                    // caption host and progress listener.
                    this.previewTextureView.onProgressChangeCallback = editAdapter
                    // The video listener gets the same replaceable and ending filters used above,
                    // so later list refreshes can apply the same rules.
                    this@UseTemplateEditFragment.adapter?.videoListener = ClipActionListener(
                        this@UseTemplateEditFragment,
                        templateDraft, replaceableClips, endingClips, textureView, this
                    )

                    // 根据素材和文字的数量设置列表高度，文字最多按5条计算
                    val container: ViewGroup = recyclerView
                    // These local counts shadow the fields of the same name but hold the same
                    // values.
                    val captionCount = captionClips.size
                    val clipsCount = realClips.size
                    // The tab strip and its padding are only counted when there is a video
                    // section.
                    val tabHeight = if (clipsCount > 0) AppContext.dp2px(60f) else 0
                    val paddingHeight = if (clipsCount > 0) AppContext.dp2px(30f) else 0
                    val labelHeight = AppContext.dp2px(30f)
                    val innerSpacing = AppContext.dp2px(10f)
                    val lineWidth = AppContext.dp2px(0.5f)
                    // At most five caption rows are counted, with gaps only between rows. For
                    // example, 2 videos and 3 captions sum the pixel values of 60 + 30 + 3·30 +
                    // 2·10 + 0.5 dp, and 8 captions are capped at 5 rows.
                    val expanded: () -> Int = {
                        tabHeight + paddingHeight +
                                (minOf(5, captionCount) * labelHeight) +
                                (((minOf(5, captionCount) - 1) * innerSpacing) + lineWidth)
                    }
                    // Without captions the list keeps just the tabs plus 15 dp, and only 15 dp
                    // when there are no videos either.
                    val condensed: () -> Int = {
                        tabHeight + AppContext.dp2px(15f)
                    }
                    container.layoutParams.height = if (captionCount > 0) {
                        expanded()
                    } else {
                        condensed()
                    }
                }
            }

            // The same flag shows or hides all three pro views together.
            val flag = if (templateDraft.isPro) View.VISIBLE else View.GONE
            bind.proBadge.visibility = flag
            bind.proTitle.visibility = flag
            bind.proDescription.visibility = flag

            // The host must be a UseTemplateEditActivity, and its flag picks between export mode
            // (export and publish buttons) and save mode (save button only).
            if ((requireActivity() as UseTemplateEditActivity).showExportButton) {
                bind.exportButton.visibility = View.VISIBLE
                bind.publishButton.visibility = View.VISIBLE
                // 导出按钮
                bind.exportButton.setOnTouchListener(object : PressFeedbackListener() {
                    override fun performPress(view: View) {
                        // The record field is used only for the statistics. The export call below
                        // uses the record captured at the top of init.
                        val currentRecord = this@UseTemplateEditFragment.record!!
                        val data = buildStatisticData(currentRecord, templateDraft)
                        val values = HashMap<String, Any?>()
                        // The keys of this map are repeated by the save and publish handlers, each
                        // with its own event name.
                        values["clip_replace_num"] = data.clipUseNum
                        values["clip_num"] = data.clipTotalNum
                        values["text_use_num"] = data.textUseNum
                        values["text_num"] = data.textTotalNum
                        values["code"] = data.templateCode ?: ""
                        values["source"] = CurrentTitle.sessionTag
                        TrackerHub.instance.trackValues("Mould_Export_Out", values)

                        val context = this@UseTemplateEditFragment.activity as Activity
                        val isPro = templateDraft.isPro
                        val templateCode = templateDraft.templateId
                        val templateName = templateDraft.templateName
                        // Stays false unless the pro check fails and the subscribe page is opened,
                        // in which case the press stops here.
                        var result = false
                        if (isPro) {
                            // ProCheckRunnable runs on the shared pool and reports through the
                            // BooleanRef and the latch. await blocks this handler until the latch
                            // counts down, and only then is the result read.
                            val future = Ref.BooleanRef()
                            val lock = CountDownLatch(1)
                            TaskExecutors.Holder.instance.pool.executor.execute(
                                ProCheckRunnable(
                                    future,
                                    lock
                                )
                            )
                            lock.await()
                            // A false result means the check did not pass, so the web activity
                            // opens with the subscribe URL and the template details that are
                            // present.
                            if (!future.element) {
                                val router = VersaRouter.getInstance()
                                    .buildRoute("/activity/webActivity")
                                router.from(context)
                                router.withString("URL", getSubscribeUrl())
                                router.withString(
                                    "DEFAULT_BACK_BUTTON_COLOR",
                                    "#cc000000"
                                )
                                router.withString(
                                    "SOURCE_ACTIVITY",
                                    "\u5bfc\u51fa\u6a21\u677f"
                                )
                                router.withBoolean("ENABLE_BLACK_THEME", false)
                                if (templateCode != null) {
                                    router.withString("TEMPLATE_CODE", templateCode)
                                }
                                if (templateName != null) {
                                    router.withString("TEMPLATE_NAME", templateName)
                                }
                                // This request code sends a successful return to the export branch
                                // of onActivityResult.
                                router.start(CODE_REQUEST_PRO_DIALOG_RESULT_EXPORT)
                                result = true
                            }
                        }
                        if (result) {
                            return
                        }
                        // A free template or a passed check exports straight away, without saving
                        // a draft first.
                        exportPresenter?.exportRecord(
                            requireActivity(),
                            record, bind.previewTextureView.textureView,
                            sourceName = sSourceName
                        )
                    }
                })
            } else {
                // Save mode hides export and publish and anchors the content above the save
                // button, so the save button does not cover the content.
                bind.exportButton.visibility = View.GONE
                bind.publishButton.visibility = View.GONE
                bind.saveButton.visibility = View.VISIBLE
                (bind.contentLayout.layoutParams as ConstraintLayout.LayoutParams).run {
                    bottomToTop = bind.saveButton.id
                }
                // 保存模板按钮
                bind.saveButton.setOnTouchListener(object : PressFeedbackListener() {
                    override fun performPress(view: View) {
                        // Uses the record and template draft captured in init, not the fields.
                        val data = buildStatisticData(record, templateDraft)
                        val values = HashMap<String, Any?>()
                        values["clip_replace_num"] = data.clipUseNum
                        values["clip_num"] = data.clipTotalNum
                        values["text_use_num"] = data.textUseNum
                        values["text_num"] = data.textTotalNum
                        values["code"] = data.templateCode ?: ""
                        values["source"] = CurrentTitle.sessionTag
                        TrackerHub.instance.trackValues("Mould_Edit_Done", values)

                        val context = this@UseTemplateEditFragment.activity as Activity
                        val isPro = templateDraft.isPro
                        val templateCode = templateDraft.templateId
                        val templateName = templateDraft.templateName
                        var result = false
                        if (isPro) {
                            val future = Ref.BooleanRef()
                            val lock = CountDownLatch(1)
                            TaskExecutors.Holder.instance.pool.executor.execute(
                                ProCheckRunnable(
                                    future,
                                    lock
                                )
                            )
                            lock.await()

                            if (!future.element) {
                                val router = VersaRouter.getInstance()
                                    .buildRoute("/activity/webActivity")
                                router.from(context)
                                router.withString("URL", getSubscribeUrl())
                                router.withString(
                                    "DEFAULT_BACK_BUTTON_COLOR",
                                    "#cc000000"
                                )
                                router.withString(
                                    "SOURCE_ACTIVITY",
                                    "\u7f16\u8f91\u6a21\u677f"
                                )
                                router.withBoolean(
                                    "ENABLE_BLACK_THEME",
                                    false
                                )
                                if (templateCode != null) {
                                    router.withString("TEMPLATE_CODE", templateCode)
                                }
                                if (templateName != null) {
                                    router.withString("TEMPLATE_NAME", templateName)
                                }
                                // A successful return with this code resumes in onActivityResult,
                                // where saveTemplate runs from the fields.
                                router.start(CODE_REQUEST_PRO_DIALOG_RESULT_NORMAL)
                                result = true
                            }
                        }

                        if (result) {
                            return
                        }
                        // Saving ends in startExport once the draft is stored, as in the publish
                        // handler.
                        saveTemplate(draft, record, previewTextureView, templateDraft, bind)
                    }
                })
            }

            // 发布按钮
            bind.publishButton.setOnTouchListener(object : PressFeedbackListener() {
                // Attached in both modes, although the button is only shown in export mode. It
                // follows the same gate as save, but with its own event name and request code.
                override fun performPress(view: View) {
                    val data = buildStatisticData(record, templateDraft)
                    val values = HashMap<String, Any?>()
                    values["clip_replace_num"] = data.clipUseNum
                    values["clip_num"] = data.clipTotalNum
                    values["text_use_num"] = data.textUseNum
                    values["text_num"] = data.textTotalNum
                    values["code"] = data.templateCode ?: ""
                    values["source"] = CurrentTitle.sessionTag
                    TrackerHub.instance.trackValues("Mould_Edit_In", values)

                    val context = this@UseTemplateEditFragment.activity as Activity
                    val isPro = templateDraft.isPro
                    val templateCode = templateDraft.templateId
                    val templateName = templateDraft.templateName
                    var result = false
                    if (isPro) {
                        val future = Ref.BooleanRef()
                        val lock = CountDownLatch(1)
                        TaskExecutors.Holder.instance.pool.executor.execute(
                            ProCheckRunnable(
                                future,
                                lock
                            )
                        )
                        lock.await()

                        if (!future.element) {
                            val router = VersaRouter.getInstance()
                                .buildRoute("/activity/webActivity")
                            router.from(context)
                            router.withString("URL", getSubscribeUrl())
                            router.withString(
                                "DEFAULT_BACK_BUTTON_COLOR",
                                "#cc000000"
                            )
                            router.withString(
                                "SOURCE_ACTIVITY",
                                "\u7f16\u8f91\u6a21\u677f"
                            )
                            router.withBoolean("ENABLE_BLACK_THEME", false)
                            if (templateCode != null) {
                                router.withString("TEMPLATE_CODE", templateCode)
                            }
                            if (templateName != null) {
                                router.withString("TEMPLATE_NAME", templateName)
                            }
                            // Returns through onActivityResult with the share code, which is
                            // handled exactly like the normal save code.
                            router.start(CODE_REQUEST_PRO_SHARE_RESULT)
                            result = true
                        }
                    }

                    if (result) {
                        return
                    }
                    // Publishing goes through the same saveTemplate, and so through startExport,
                    // as the save button.
                    saveTemplate(draft, record, previewTextureView, templateDraft, bind)
                }
            })
            // Hands the preview view to the playback controls, as the last step of the selectClips
            // callback.
            bind.previewControl.setPreview(previewTextureView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed returns from the subscribe page are ignored, so the pending save or
        // export is simply dropped.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Both save-type codes rebuild the call from the fields set in init. If the
                // binding is gone, nothing is saved.
                CODE_REQUEST_PRO_DIALOG_RESULT_NORMAL, CODE_REQUEST_PRO_SHARE_RESULT -> {
                    val bind = binding as FragmentUseTemplateEditBinding? ?: return
                    saveTemplate(draft, record, mPreviewTextureView, mTemplateDraft, bind)
                }

                CODE_REQUEST_PRO_DIALOG_RESULT_EXPORT -> {
                    val exportPresenter = exportPresenter ?: return
                    // Repeats the direct export of the export button, with the record field and
                    // the stored texture view.
                    exportPresenter.exportRecord(
                        requireActivity(),
                        record,
                        mPreviewTextureView.textureView,
                        sourceName = sSourceName
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        (binding as FragmentUseTemplateEditBinding?)?.previewTextureView?.destroy()
        maskPresenter?.release()
        sTemplateDraft = null
        sSourceName = null
        super.onDestroy()
    }

    /**
     * Called by the host activity before it handles back: playback stops while the screen closes.
     */
    fun onBackPressed() {
        (binding as FragmentUseTemplateEditBinding?)?.previewTextureView?.onPause()
    }

    /**
     * The preview pauses and resumes with the fragment, in step with the lifecycle calls.
     */
    override fun onPause() {
        super.onPause()
        (binding as FragmentUseTemplateEditBinding?)?.previewTextureView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        (binding as FragmentUseTemplateEditBinding?)?.previewTextureView?.onResume()
    }

    /**
     * Chooses a save route by whether a regular draft exists, and both routes finish in
     * startExport with the stored draft id. For example, a blank or null package name makes the
     * template id the export name, and a null template id makes it an empty string.
     */
    fun saveTemplate(
        draft: Draft?, record: Record?,
        previewTextureView: PreviewVideoTextureView, commonTemplateDraft: TemplateDraft,
        binding: FragmentUseTemplateEditBinding
    ) {
        val savedTemplateId = commonTemplateDraft.templateId ?: ""
        if (draft == null) {
            // A new template draft is saved with the frame at time 0 as its image and the
            // template's protocol, package data and clip records.
            draftManager.saveTemplate(
                record, previewTextureView.getImage(0L), commonTemplateDraft.templateProtocol,
                commonTemplateDraft.mknTemplate, commonTemplateDraft.templateClipRecords,
                object : TemplateSaveListener {
                    override fun onSuccess(templateDraft: TemplateDraft) {
                        // A success without a draft does not start the export.
                        val savedDraft = templateDraft.draft ?: return
                        val packageName = templateDraft.mknPackageInfo?.packageName
                        // 没有素材包名时使用模板 id
                        val exportName = if (packageName.isNullOrBlank()) savedTemplateId else packageName
                        startExport(savedDraft.id, exportName, binding, record)
                    }
                }
            )
            return
        }
        // The existing draft is saved with a cover frame and the preview duration. If the manager
        // instance is null, nothing is saved or exported.
        val manager = DraftManager.getRalmeVelInstance()
        manager?.saveRecord(
            record,
            previewTextureView.getImage(0L), previewTextureView.duration,
            object : DraftSaveListener {
                override fun onSaved(savedDraft: Draft) {
                    val packageName = commonTemplateDraft.mknPackageInfo?.packageName
                    // 没有素材包名时使用模板 id
                    val exportName = if (packageName.isNullOrBlank()) savedTemplateId else packageName
                    startExport(savedDraft.id, exportName, binding, record)
                }

                // Hands the draft being edited to the save call.
                override fun getDraft(): Draft? = draft
            }
        )
    }

    /**
     * 素材替换完成后重新准备识别资源
     * @param video 被替换的素材
     */
    inner class ReplaceClipAction(
        private val previewTextureView: PreviewVideoTextureView,
        private val replaceableClips: List<String>?,
        private val adapter: UseTemplateVideoEditAdapter,
        private val endingClips: String?,
        private val video: Video
    ) : (Video) -> Unit {
        /**
         * The original argument is not used. The preview reloads recognition resources for the
         * current record, and ReplaceSelectAction runs when that is done.
         */
        override fun invoke(original: Video) {
            previewTextureView.prepareRecognizeResource(
                record, ReplaceSelectAction(
                    replaceableClips, adapter, endingClips,
                    previewTextureView, video
                )
            )
        }
    }

    /**
     * 刷新素材列表并选中被替换的素材
     *
     * @param video 被替换的素材
     */
    inner class ReplaceSelectAction(
        private val replaceableClips: List<String>?,
        private val adapter: UseTemplateVideoEditAdapter,
        private val endingClips: String?,
        private val previewTextureView: PreviewVideoTextureView,
        private val video: Video
    ) : () -> Unit {
        override fun invoke() {
            // Rebuilds the list with the same filters first, then selects the replaced clip.
            refreshClipAdapter(
                replaceableClips,
                adapter,
                endingClips
            )
            // The clip is looked up again by id in the current record, so the selection targets
            // the instance the record now holds rather than the object captured earlier.
            previewTextureView.selectTouchClip(record?.getClip(video.id) as Video)
        }
    }

    /**
     * 剪切完成后重新准备识别资源并刷新素材列表
     */
    inner class CropClipAction(
        private val previewTextureView: PreviewVideoTextureView,
        private val replaceableClips: List<String>?,
        private val adapter: UseTemplateVideoEditAdapter,
        private val endingClipId: String?
    ) : (Video) -> Unit {
        /**
         * Unlike the replace and mask chains, the refreshed list is not followed by selecting a
         * clip.
         */
        override fun invoke(original: Video) {
            previewTextureView.prepareRecognizeResource(record) {
                refreshClipAdapter(replaceableClips, adapter, endingClipId)
            }
        }
    }

    /**
     * 更改遮罩后重新准备识别资源
     * @param video 需要被遮罩的素材
     */
    inner class MaskClipAction(
        private val replaceableClips: List<String>?,
        private val adapter: UseTemplateVideoEditAdapter,
        private val endingClips: String?,
        private val previewTextureView: PreviewVideoTextureView,
        private val video: Video
    ) : () -> Unit {
        /**
         * Same two steps as the replace chain: reload recognition resources, then refresh and
         * select through MaskSelectAction.
         */
        override fun invoke() {
            previewTextureView.prepareRecognizeResource(
                record,
                MaskSelectAction(
                    replaceableClips,
                    adapter,
                    endingClips,
                    previewTextureView,
                    video
                )
            )
        }
    }

    /**
     * 刷新素材列表并选中遮罩的素材
     */
    inner class MaskSelectAction(
        private val replaceableClips: List<String>?,
        private val adapter: UseTemplateVideoEditAdapter,
        private val endingClips: String?,
        private val previewTextureView: PreviewVideoTextureView,
        private val video: Video
    ) : () -> Unit {
        override fun invoke() {
            // Runs after recognition resources are ready, and reads the fragment's record at that
            // moment.
            refreshClipAdapter(replaceableClips, adapter, endingClips)
            previewTextureView.selectTouchClip(record?.getClip(video.id) as Video)
        }
    }

    /**
     * 替换地址写入模型
     * @param video 需要被替换的素材
     * @param templateDraft 模板草稿
     */
    inner class ReplaceEventAction(
        private val templateDraft: TemplateDraft,
        private val video: Video,
        private val previewTextureView: PreviewVideoTextureView,
        private val replaceableClips: List<String>?,
        private val adapter: UseTemplateVideoEditAdapter,
        private val endingClips: String?
    ) : (ReplaceEvent) -> Unit {
        override fun invoke(result: ReplaceEvent) {
            // A video that has no clip record in the template draft ends the action without
            // replacing anything.
            val existRecord = templateDraft.getClipRecordById(video.id) ?: return
            // The replacement goes through the presenter, and ReplaceClipAction then starts the
            // reload, refresh and select chain.
            templatePresenter?.replaceAttachment(
                video,
                existRecord,
                result.replaceAttachItem,
                previewTextureView.textureView,
                record,
                ReplaceClipAction(
                    previewTextureView,
                    replaceableClips,
                    adapter,
                    endingClips,
                    video
                )
            )
        }
    }

    /**
     * Totals count every video and caption in the record, including the ending clip and fixed
     * clips. The use numbers are the replaceable counts from init. For example, 4 videos with 2
     * replaceable and 3 captions give 2 of 4 clips and 3 of 3 texts.
     */
    fun buildStatisticData(
        record: Record?,
        templateDraft: TemplateDraft?
    ): TemplateStatisticData {
        val clipTotalNum = record?.clips.orEmpty().filterIsInstance<Video>().size
        val textTotalNum = record?.clips.orEmpty().filterIsInstance<Caption>().size

        // Read from preferences with an empty default, so a missing value gives an empty source.
        val source = PreferenceStore.getInstance(AppContext.sAppContext).getStringWithDefault(
            "templateSource", ""
        )
        // A missing template id is reported as an empty code.
        val templateCode = templateDraft?.templateId ?: ""
        return TemplateStatisticData(
            replaceClipCount, clipTotalNum,
            captionCount, textTotalNum,
            templateCode, source
        )
    }

    private fun startExport(
        draftId: Long,
        templateId: String?,
        binding: FragmentUseTemplateEditBinding,
        record: Record?
    ) {
        // Without a record the export is skipped without notice.
        if (record != null) {
            // Unlike the direct export path, this call passes the saved draft id and export name
            // along with the source name.
            exportPresenter?.exportRecord(
                requireActivity(),
                record, binding.previewTextureView.textureView, false,
                draftId, templateId, sSourceName
            )
        }
    }

    private fun refreshClipAdapter(
        replaceableClips: List<String>?,
        adapter: UseTemplateVideoEditAdapter,
        endingClips: String?
    ) {
        // Uses the same replaceable and ending-clip filters as init, but sorts with a different
        // comparator. A null clip list leaves the adapter unchanged.
        record?.clips?.let { clips ->
            val realClips =
                clips.filterIsInstance<Video>()
                    .filter { it -> replaceableClips == null || replaceableClips.contains(it.id) }
                    .filter { it -> it.id != endingClips }
                    .map { UseTemplateClipWrapper(it) }
                    .sortedWith(ClipInPointSortComparator())
            adapter.setData(realClips)
        }
        (binding as FragmentUseTemplateEditBinding?)?.previewTextureView?.textureView?.play()
    }

    /**
     * Takes the frame at time 0 from the preview, and gives null once the binding is gone.
     */
    override fun captureFrame(): Bitmap? =
        (binding as FragmentUseTemplateEditBinding?)?.previewTextureView?.textureView?.getImage(0L)

    override fun onPreviewClosed() {

    }

    override fun onCoverSaved(filePath: String) {

    }

    companion object {
        /**
         * Set before the screen opens so onViewBound can skip loading by id, and cleared in
         * onDestroy.
         */
        @JvmField var sTemplateDraft: TemplateDraft? = null
        /**
         * Passed as the source name to each export call.
         */
        @JvmField var sSourceName: String? = null

        /**
         * Each code marks one pending action, and onActivityResult uses it to pick the step to
         * resume.
         */
        private const val CODE_REQUEST_PRO_DIALOG_RESULT_NORMAL = 65537
        private const val CODE_REQUEST_PRO_DIALOG_RESULT_EXPORT = 65538
        private const val CODE_REQUEST_PRO_SHARE_RESULT = 65539
    }
}
