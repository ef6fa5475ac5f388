/*
 * Shows a template-editing screen that lists a recording's clips in a vertical list, keeps a tab
 * strip in step with that list, and then passes the edited recording on for export. The Record and
 * Draft come from the arguments, and a presenter built over this fragment loads them and calls
 * back into onTemplateRefreshed, which sets up the tabs, list and listeners. Results from the
 * presenter's thumbnail and template requests go through the local translate function, which
 * stores the wrapper list that countEnabledItems reads later. A tap on the title hands copies of
 * the data to ExportTemplateActivity through its static fields.
 */
package com.eltator.vanilla.template.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.draft.bean.Draft
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment
import com.eltator.vanilla.databinding.LayoutExportTemplateBinding
import com.eltator.vanilla.net.model.template.TemplateFileInfo
import com.eltator.vanilla.net.model.template.TemplateShareModel
import com.eltator.vanilla.template.activity.ExportTemplateActivity
import com.eltator.vanilla.template.adapter.view.TemplateDetailEditAdapter
import com.eltator.vanilla.template.business.TemplateProtocolEditPresenter
import com.eltator.vanilla.template.business.model.TemplateDraft
import com.eltator.vanilla.template.business.model.TemplateProtocol
import app.template.edit.TemplateDraftView
import app.template.edit.TemplateExporter
import app.template.edit.model.ExportClipStateEvent
import app.template.edit.model.TemplateEditWrapper
import app.template.edit2.BitmapProvider
import app.template.edit2.TemplateDetailBackClickListener
import app.template.edit2.TemplateDetailTabListener
import app.track.impl.TrackerHub
import app.util.putFourEntries
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.core.common.util.ui.touch.PressFeedbackListener
import java.util.HashMap

/**
 * The presenter receives this fragment both as its host and as its TemplateSelectionCallback.
 */
class TemplateDetailEditFragment : BaseDataBindingFragment<ViewDataBinding>(), TemplateDraftView.TemplateSelectionCallback {

    companion object {
        /**
         * This tab is made bold when the tabs are first built.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Describes one tab; this fragment sets only title, so clz and bundle stay null here.
     */
    data class EditPageInfo(
            val clz: Class<out Fragment>? = null,
            val title: String,
            val bundle: Bundle? = null
    )

    override fun getLayoutId() = R.layout.layout_export_template

    /**
     * Holds the last scroll state reported by the list's scroll listener and starts as idle.
     */
    var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE

    /**
     * Supplies the preview bitmap for the export screen; while it is null, a null bitmap is passed
     * on.
     */
    var previewProvider: BitmapProvider? = null

    var record: Record? = null

    var draft: Draft? = null

    var presenter: TemplateDraftView? = null

    /**
     * Holds the wrapper list last delivered through translate; countEnabledItems returns 0 while
     * it is null.
     */
    var templateList: List<TemplateEditWrapper>? = null

    /**
     * Runs on the main thread, and only after onViewBound has registered the fragment, which
     * requires a Record argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClipState(event: ExportClipStateEvent) {
        val clipId = event.clipId
        // For the event's clip id, an enabled clip has its title shown and a disabled one is
        // marked as an error.
        if (event.enable) {
            presenter?.showTitle(clipId)
        } else {
            presenter?.showError(clipId)
        }
    }

    override fun onViewBound(mBinding: ViewDataBinding, savedInstanceState: Bundle?) {
        // This cast depends on the layout from getLayoutId being the export template layout.
        mBinding as LayoutExportTemplateBinding

        // A missing key leaves the field null, and the later steps check for null before using it.
        record = arguments?.getSerializable("RECORD") as Record?
        draft = arguments?.getSerializable("DRAFT") as Draft?

        presenter = TemplateProtocolEditPresenter(this, this)
        // The presenter is given the result of record.copy() rather than the field. With no
        // record, nothing is loaded and EventBus registration is skipped.
        val copy = record?.copy()
        if (copy != null) {
            presenter?.loadDraft(copy as? Record, draft)
            EventBus.getDefault().register(this)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTemplateRefreshed(template: TemplateProtocol?) {
        // Returns early if the binding is null.
        val mBinding = (binding as LayoutExportTemplateBinding?) ?: return
        // The list's current measured height goes to the adapter; it is 0 if the list has not been
        // measured yet.
        val recyclerViewHeight = mBinding.templateList.measuredHeight
        val fragmentTabItems = arrayListOf(EditPageInfo(title = getString(R.string.video)))
        // The text tab is added only when the recording holds at least one Caption clip, so there
        // are one or two tabs.
        val hasCaption = record?.clips?.any { it is Caption } ?: false
        if (hasCaption) {
            fragmentTabItems.add(EditPageInfo(title = getString(R.string.text)))
        }
        val linearLayoutManager = LinearLayoutManager(requireContext())
        val detailAdapter = TemplateDetailEditAdapter(requireActivity(), recyclerViewHeight)
        fragmentTabItems.forEach { info ->
            val tabItem =
                    mBinding.tabLayout.newTab().also {
                        // Each tab gets a custom text view whose colours come from a selector, so
                        // selected and unselected tabs can differ in colour.
                        AppCompatTextView(requireContext()).apply {
                            it.customView = this
                            // Let the tab itself handle clicks
                            isClickable = false
                            text = info.title
                            setTextSize(12f)
                            setTextColor(
                                    AppCompatResources.getColorStateList(
                                            requireContext(), R.color.template_detail_tab_text_selector
                                    )
                            )
                        }
                    }
            mBinding.tabLayout.addTab(tabItem)
        }
        // This scroller is handed to the tab listener and snaps a target item to the top of the
        // list.
        val linearSmoothScroller: LinearSmoothScroller =
                object : LinearSmoothScroller(requireContext()) {
                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_START
                    }
                }
        val tab = TemplateDetailTabListener(this, linearSmoothScroller, mBinding)
        mBinding.tabLayout.addOnTabSelectedListener(tab)
        // Only the default tab starts bold; its custom view is the AppCompatTextView created
        // above.
        mBinding.tabLayout.getTabAt(DEFAULT_INDEX)?.let {
            (it.customView as TextView).setTypeface(Typeface.DEFAULT_BOLD)
        }

        // Both presenter requests below share this function, so the result that arrives last sets
        // templateList. A null list is still stored but leaves the adapter's data unchanged.
        fun translate(clips: List<TemplateEditWrapper>?) {
            this.templateList = clips
            clips?.let { detailAdapter.setData(clips) }
        }

        mBinding.templateList.layoutManager = linearLayoutManager
        mBinding.templateList.adapter = detailAdapter
        mBinding.templateList.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        scrollState = newState
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // The first visible item's position is used as a tab index, so item 0
                        // selects the video tab and item 1 the text tab. Positions past the tab
                        // count give a null tab from getTabAt.
                        val firstVisibleItemPosition =
                                linearLayoutManager.findFirstVisibleItemPosition()
                        mBinding.tabLayout.selectTab(
                                mBinding.tabLayout.getTabAt(firstVisibleItemPosition)
                        )
                    }
                }
        )
        // Thumbnails are requested only when a Draft argument exists.
        draft?.let {
            presenter?.fetchThumbnails(it, ::translate, null)
        }
        // The template request needs both the record and the refreshed protocol and is skipped if
        // either is null.
        record?.let { editRecord ->
            template?.let { protocol ->
                presenter?.requestTemplate(editRecord, protocol, ::translate, null)
            }
        }
        mBinding.titleText.setOnTouchListener(object : PressFeedbackListener() {
            override fun performPress(view: View) {
                // Both counts are null only when the record or its clip list is null. In that case
                // tracking is skipped, but the export screen still opens.
                val videoCount = record?.clips?.count { it is Video }
                val textCount = record?.clips?.count { it is Caption }

                if (videoCount != null && textCount != null) {
                    // The enabled counts for wrapper types 0 and 1 are sent under clip_replace_num
                    // and text_use_num, beside the totals clip_num and text_num.
                    val enableVideoCount = countEnabledItems(0)
                    val enablePhotoCount = countEnabledItems(1)

                    TrackerHub.trackValues("Mould_Create_Done", HashMap<String, Any>().apply {
                        putFourEntries(
                                enableVideoCount, this,
                                "clip_replace_num",
                                videoCount, "clip_num",
                                enablePhotoCount, "text_use_num",
                                textCount, "text_num"
                        )
                    })
                }

                val previewBitmap = previewProvider?.getBitmap()

                val context = requireActivity()

                // The export screen later receives a further copy of this copy, along with a copy
                // of the protocol.
                val recordCopy = record?.copy() as? Record

                val complete = template

                // Only onShareSuccess acts, closing this screen with a back press. The other
                // methods do nothing and report no context, no cover and no interruption.
                val callback = object : TemplateExporter.ExportUiCallback {
                    override fun onExportSuccess(filePath: String, audioTrack: Int?) {

                    }

                    override fun onDraftSaved(draft: TemplateDraft) {

                    }

                    override fun onShareSuccess(draft: TemplateDraft, response: BaseObjModel<TemplateShareModel>, templateFileInfo: TemplateFileInfo) {
                        requireActivity().onBackPressed()
                    }

                    override fun onProgress(progress: Float) {

                    }

                    override fun dismissProgress() {

                    }

                    override fun getContext(): Context? {
                        return null
                    }

                    override fun captureCover(): Bitmap? {
                        return null
                    }

                    override fun isInterrupted(): Boolean {
                        return false
                    }
                }

                // The data travels through static fields on ExportTemplateActivity, so these must
                // be set before startActivity below.
                ExportTemplateActivity.editRecord = recordCopy?.copy() as? Record
                ExportTemplateActivity.templateProtocol = complete?.copy()
                ExportTemplateActivity.previewBitmap = previewBitmap
                ExportTemplateActivity.exportListener = callback

                context.startActivity(Intent(context, ExportTemplateActivity::class.java))
            }
        })
        // Back taps are handled by TemplateDetailBackClickListener with this fragment.
        mBinding.backButton.setOnClickListener(TemplateDetailBackClickListener(this))
    }

    override fun onTemplateSelected(template: TemplateProtocol?) {
    }

    /**
     * Stops EventBus delivery to onEventClipState.
     */
    override fun onRefresh() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Adds up the enabled clips across all wrappers of the given type. For example, two type-0
     * wrappers with 3 and 1 enabled clips give 4. A null list, or no wrappers of that type, gives
     * 0.
     */
    fun countEnabledItems(type: Int): Int {
        return templateList
                ?.filter { it.type == type }
                ?.takeIf { it.isNotEmpty() }
                ?.sumBy { it.clips.count { clip -> clip.isEnabled() } }
                ?: 0
    }

}
