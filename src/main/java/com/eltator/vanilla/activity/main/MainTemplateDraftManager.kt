/*
 * Shows the home screen's list of template drafts and carries out the actions a user picks for one
 * draft. initViews hands the layout's views and a DraftAdapter to fields inherited from
 * HomeDraftPresenter, so it has to run before any method that touches draftList or adapter. Drafts
 * are loaded through the DraftManager singleton. Deletions go both to that singleton and to a
 * TemplateDraftManager, which also exports copies. The per-draft menu is a bottom PopupWindow that
 * is built only after the storage permissions are granted; its click listeners share a Ref through
 * which any of them can close it.
 */
package com.eltator.vanilla.activity.main

import android.Manifest
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltator.library.base.utils.file.FileUtils
import app.core.VideoUtils
import com.eltator.library.video.draft.bean.Draft
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.MainActivity
import app.draft.DraftManager
import com.eltator.vanilla.activity.draft.adapter.DraftAdapter
import com.eltator.vanilla.activity.draft.adapter.DraftDivider
import app.draft.popup.DraftCopyClickListener
import com.eltator.vanilla.activity.draft.pop.DraftCopyTipsPopup
import app.draft.popup.DraftDeleteClickListener
import app.draft.popup.DraftEditClickListener
import app.draft.popup.DraftRenameClickListener
import app.draft.popup.DraftPopupCloseListener
import app.draft.popup.DraftPopupDismissListener
import app.draft.popup.DraftShareClickListener
import app.draft.popup.DraftUseTemplateClickListener
import app.draft.popup.DraftListPopup
import app.util.setTransparentBackground
import app.util.showAtLocation
import app.home.draft.AnimHost
import app.home.draft.HomeDraftPresenter
import app.home.draft.TemplateDraftClickListener
import app.home.draft.TemplateDraftsCallback
import com.eltator.vanilla.databinding.LayoutDraftBinding
import com.eltator.vanilla.databinding.LayoutTemplateDraftSettingBinding
import app.tordevia.PermissionHelper
import app.stat.event.CurrentTitle
import com.eltator.vanilla.template.activity.ExportTemplateEditActivity
import com.eltator.vanilla.template.business.UseTemplateReplaceStart
import app.template.dialog.TemplateShareDialog
import com.eltator.vanilla.template.draft.TemplateDraftManager
import app.template.draft.TemplateShareService
import app.template.edit.TemplateNavigator
import com.eltator.vanilla.template.pop.TemplateSharePresenter
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class MainTemplateDraftManager(
    activity: MainActivity,
    private val layoutDraftBinding: LayoutDraftBinding
) : HomeDraftPresenter(activity),
    DraftListPopup.DraftListActionListener {

    /**
     * Second store next to the DraftManager singleton: refreshDrafts and onDelete remove drafts
     * here too, and onCopy exports through it.
     */
    private var draftManager: TemplateShareService = TemplateDraftManager(activity)
    private val replaceStart: TemplateNavigator = UseTemplateReplaceStart(activity)
    private val sharePresenter = TemplateSharePresenter(activity, activity)
    /**
     * Created on the first granted showMenuPopup and then reused; it stays null until then.
     */
    private var popup: DraftListPopup? = null

    /**
     * Fills the inherited fields (addButton, draftList, emptyView, adapter) that refreshDrafts,
     * loadDrafts and the draft actions read afterwards.
     */
    override fun initViews() {
        eventHelper.listener = this
        eventHelper.register()
        eventHelper.finishListener = this
        eventHelper.register()
        addButton = layoutDraftBinding.listContainer
        draftList = layoutDraftBinding.recyclerView
        emptyView = layoutDraftBinding.bottomFrame
        renamePopup.listener = this
        draftList.layoutManager = LinearLayoutManager(
            activity, RecyclerView.VERTICAL, false
        )
        draftList.setHasFixedSize(true)
        draftList.addItemDecoration(DraftDivider(activity))
        // With no item animator, changes such as the full notifyDataSetChanged in renameDraft are
        // drawn straight away.
        draftList.itemAnimator = null
        adapter = DraftAdapter().also {
            it.listener = this
        }
        draftList.adapter = adapter
        // The bottom padding scales with screen width; multiplying before the integer division
        // keeps precision, e.g. a width of 1080 gives 243 * 1080 / 1035 = 253 px.
        draftList.setPadding(
            draftList.paddingLeft,
            draftList.paddingTop,
            draftList.paddingRight,
            243 * VideoUtils.getScreenWidth(activity) / 1035
        )
        layoutDraftBinding.listContainer.setOnClickListener(
            TemplateDraftClickListener(
                this
            )
        )
    }

    /**
     * Order matters: the selected drafts are taken out of the adapter first, so DraftManager
     * receives both the remaining list and the removed ones. If DraftManager has no instance, the
     * safe call skips the file deletion, but the loop still removes each draft from draftManager.
     */
    override fun refreshDrafts() {
        val deleted = adapter.removeSelectedDrafts()
        val drafts = adapter.drafts
        updateEmptyView()
        //删除草稿文件
        DraftManager.getInstance()?.deleteDrafts(drafts, deleted)
        setEditMode(false, true)
        for (draft in deleted) {
            draftManager.deleteDraft(draft)
        }
        activity.updateControlText(false, true)
    }

    /**
     * The list starts empty and is passed with this presenter and animHost to
     * TemplateDraftsCallback. The `!!` throws a NullPointerException if DraftManager has no
     * instance.
     */
    override fun loadDrafts(animHost: AnimHost?) {
        draftList.scrollToPosition(0)
        val list = ArrayList<Draft>()
        val callback = TemplateDraftsCallback(list, this, animHost)
        DraftManager.getInstance()!!.loadDraftInfos(callback)
    }

    override fun cleanUnusedFiles(drafts: List<Draft>) {
    }

    override fun loadDemoDrafts(demos: List<Draft>) {}
    override fun fetchDemoList() {}

    /**
     * Can return null; renameDraft dereferences it with `!!`.
     */
    override fun getRepository(): DraftManager? {
        return DraftManager.getInstance()
    }

    override fun onDelete(draft: Draft) {
        // As in renameDraft, the listed draft of the menu's draft's id leaves the list.
        super.onDelete(adapter.drafts.find { it.id == draft.id } ?: draft)
        // This store gets the draft from the menu, not the listed one looked up by id.
        draftManager.deleteDraft(draft)
    }

    /**
     * The menu is closed and the copy tips are shown first. On success the list is reloaded from
     * the top with no animHost; on failure an error toast appears. The tips popup is dismissed in
     * both cases.
     */
    override fun onCopy(draft: Draft?) {
        menuPopup.dismissPopup()
        val draftCopyTipsPop = DraftCopyTipsPopup(
            activity
        )
        draftCopyTipsPop.show()
        if (draft != null) {
            draftManager.exportDrafts(draft, activity, adapter.drafts, {
                loadDrafts(null)
                draftCopyTipsPop.dismiss()
            }, {
                VideoUtils.showToastRes(activity, R.string.app_export_err)
                draftCopyTipsPop.dismiss()
            })
        }
    }

    override fun showMenuPopup(draft: Draft?) {
        // Asks for both storage permissions; when they are denied nothing happens.
        activity.requestPermissions(object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // A toast is shown in place of the menu when external storage is unavailable.
                if (!FileUtils.isExternalStorageAvailable()) {
                    VideoUtils.showToastRes(
                        VideoUtils.sAppContext,
                        R.string.basic_tools_sdcard_unavailable
                    )
                    return
                }
                if (popup == null) {
                    popup = DraftListPopup(activity)
                }
                // Local copy of the mutable field, so the compiler can treat it as non-null below.
                val popup = popup ?: return
                popup.listener = this@MainTemplateDraftManager
                // The listener is set even when draft is null, but no window is built then.
                if (draft == null) {
                    return
                }
                val binding = LayoutTemplateDraftSettingBinding.inflate(LayoutInflater.from(popup.activity))
                // Shared with the click listeners so that each of them can close the popup
                val popupRef = Ref.ObjectRef<PopupWindow?>()
                val window = PopupWindow(
                    binding.root,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Stored before the listeners are built; each one is given the same Ref and reads
                // the window through it.
                popupRef.element = window
                window.isOutsideTouchable = false
                window.isOutsideTouchable = true
                window.isFocusable = true
                setTransparentBackground(window)
                window.setOnDismissListener(DraftPopupDismissListener(popup, popupRef))
                popup.setWindowAlpha(0.7f)
                binding.tvDelete.setOnClickListener(DraftUseTemplateClickListener(popup, draft, popupRef))
                binding.tvCopy.setOnClickListener(DraftShareClickListener(popup, draft, popupRef))
                binding.tvShare.setOnClickListener(DraftDeleteClickListener(popup, draft, popupRef))
                binding.tvMove.setOnClickListener(DraftRenameClickListener(popupRef, popup, draft))
                binding.tvRename.setOnClickListener(DraftEditClickListener(popup, draft, popupRef))
                binding.tvEdit.setOnClickListener(DraftCopyClickListener(popup, draft, popupRef))
                binding.tvCancel.setOnClickListener(DraftPopupCloseListener(popupRef))
                popup.activity9.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        // Do not leak the popup window when the activity goes away
                        popupRef.element?.dismiss()
                    }
                })
                popupRef.element?.animationStyle = R.style.BottomPopupAnimation
                // The window is shown only while the activity is neither destroyed nor finishing,
                // because a window cannot be attached to an activity that is going away.
                if (!popup.activity.isDestroyed && !popup.activity.isFinishing) {
                    val popupWindow = popupRef.element ?: return
                    showAtLocation(popup.activity, popupWindow, Gravity.BOTTOM, 0, 0)
                }
            }

            override fun onDenied() {
            }

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Opening a draft from the list is handled the same way as the menu's use-template action.
     */
    override fun openDraft(draft: Draft?) {
        onUseTemplate(draft)
    }

    override fun onRename(draft: Draft) {
        showRenamePopup(draft)
    }

    override fun renameDraft(draft: Draft, name: String) {
        // The list is reloaded whenever a draft is saved, so the popup's draft may no longer be the
        // listed one: the listed draft of its id is renamed in place.
        (adapter.drafts.find { it.id == draft.id } ?: draft).name = name
        // The whole list is refreshed, because the position of the renamed draft is not tracked.
        adapter.notifyDataSetChanged()
        // Then the whole list is saved. `repository` throws here if DraftManager has no instance.
        repository!!.saveDrafts(adapter.drafts)
    }

    /**
     * The draft goes to ExportTemplateEditActivity as an extra under "EXTRA_KEY_DRAFT"; a null
     * draft is passed on as a null extra.
     */
    override fun onEdit(draft: Draft?) {
        val intent = Intent(activity, ExportTemplateEditActivity::class.java)
        intent.putExtra("EXTRA_KEY_DRAFT", draft)
        activity.startActivity(intent)
    }

    /**
     * A null draft does nothing. Otherwise the session tag is set before the navigator opens the
     * draft by id and name.
     */
    override fun onUseTemplate(draft: Draft?) {
        draft ?: return
        CurrentTitle.sessionTag = "Homepage"
        replaceStart.openDraft(activity, draft.id, draft.name)
    }

    override fun onShare(draft: Draft?) {
        // Only the draft's id is passed, and it is null when draft is null. The dialog is
        // registered as the listener that receives the loaded share data.
        sharePresenter.loadShareData(null, draft?.id, null, loadShareDataListener = TemplateShareDialog(sharePresenter, true, true))
    }
}
