/*
 * Shows a video preview on its texture view and serves frames from it as bitmaps to other screens.
 * When the view is bound it takes the edit record from ExportTemplateEditActivity and an optional
 * draft from the activity intent. Without a draft it builds the pages at once; with one it loads
 * that draft through TemplateDraftManager first. Building pages passes the record's Video clips to
 * UseTemplatePresenter.selectClips, then runs initTimeline, then adds a TemplateDetailEditFragment
 * with this fragment as its preview provider. Pause, resume and destroy are passed on to the
 * preview view.
 */
package com.eltator.vanilla.template.fragment

import android.graphics.Bitmap
import android.os.Bundle
import app.template.edit2.BitmapProvider
import app.template.edit2.ExportTemplateDraftListener
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.draft.bean.Draft
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment
import com.eltator.vanilla.databinding.FragmentExportEditTemplateBinding
import com.eltator.vanilla.template.activity.ExportTemplateEditActivity
import com.eltator.vanilla.template.business.UseTemplatePresenter
import com.eltator.vanilla.template.draft.TemplateDraftManager

class ExportTemplateEditFragment : BaseDataBindingFragment<FragmentExportEditTemplateBinding>(), BitmapProvider {
    override fun getLayoutId(): Int = R.layout.fragment_export_edit_template
    @JvmField
    var editRecord: Record? = null
    @JvmField
    var draft: Draft? = null
    /**
     * Gives null once the binding is gone; otherwise asks the preview view for an image at 0L.
     */
    override fun getBitmap(): Bitmap? {
        return binding?.run { previewTextureView.getImage(0L) }
    }

    /**
     * The preview view is destroyed before the superclass teardown runs.
     */
    override fun onDestroy() {
        binding?.run { previewTextureView.destroy() }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding?.previewTextureView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.previewTextureView?.onResume()
    }


    override fun onViewBound(binding: FragmentExportEditTemplateBinding?, savedInstanceState: Bundle?) {
        binding?.run {
            val manager = TemplateDraftManager(this@ExportTemplateEditFragment)
            editRecord = ExportTemplateEditActivity.editRecord
            // A missing extra yields null; an extra of another type fails the cast with
            // ClassCastException.
            draft = requireActivity().intent.getSerializableExtra("EXTRA_KEY_DRAFT") as Draft?
            val draft = draft;
            if (draft == null) {
                initPages(this)
            } else {
                // Restore the saved draft first; the listener builds the pages afterwards
                manager.loadDraftById(
                    draft.id,
                    ExportTemplateDraftListener(this@ExportTemplateEditFragment, this)
                )
            }
        }

    }


    fun initPages(binding: FragmentExportEditTemplateBinding) {
        // With no edit record, no pages are built.
        editRecord ?: return
        binding.apply {
            previewTextureView.apply {
                if (!requireActivity().isFinishing) {
                    setHeightScale(0.56)
                    val clips = editRecord?.clips
                    // A record without a clip list ends initPages here; a list holding no Video
                    // clips still goes on with an empty list.
                    val video = clips?.filterIsInstance<Video>()
                        ?: return@initPages
                    UseTemplatePresenter(this@ExportTemplateEditFragment)
                        .selectClips(requireActivity(), video) {
                            initTimeline(editRecord) {
                                val fragment = TemplateDetailEditFragment()
                                // Draft and record may both be null; the detail fragment reads
                                // them under "DRAFT" and "RECORD".
                                val bundle = Bundle().also { bundles ->
                                    bundles.putSerializable("DRAFT", draft)
                                    bundles.putSerializable("RECORD", editRecord)
                                }
                                fragment.arguments = bundle
                                fragment.previewProvider = this@ExportTemplateEditFragment
                                this@ExportTemplateEditFragment.parentFragmentManager.beginTransaction()
                                    .add(R.id.root, fragment, null)
                                    .commitAllowingStateLoss()
                            }

                        }
                    // Runs straight away, without waiting for the selectClips callback.
                    templateLayout.setPreview(this)
                }
            }
        }

    }


}
