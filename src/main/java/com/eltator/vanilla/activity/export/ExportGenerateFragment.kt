/*
 * Shows export progress over a video thumbnail: a mask view narrows as progress rises, and a
 * percentage label and an animated loading view appear alongside it. onCreateView inflates the
 * layout, and onViewCreated binds the lateinit views that updateProgress and hideProgress rely on.
 * onActivityCreated then fills the thumbnail from the host activity. Helper listeners and
 * runnables receive this fragment so they can call back into it.
 */
package com.eltator.vanilla.activity.export

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.eltator.vanilla.R

import app.core.VideoUtils
import app.export.ui.ExportGenerateFirstClickListener
import app.export.ui.ThumbnailPreDrawListener
import app.export.ui.ThumbnailProvider
import app.export.ui.ThumbnailSizeRunnable

import java.util.Locale

class ExportGenerateFragment : Fragment() {
    lateinit var thumbnail: ImageView
    private lateinit var maskView: View
    lateinit var constraintLayout: ConstraintLayout
    lateinit var progressText: TextView
    lateinit var cancelText: TextView
    lateinit var hintText: TextView
    @JvmField
    var listener: Callback? = null
    lateinit var loadingView: SimpleDraweeView
    var titleText: TextView? = null
    var coverImage: ImageView? = null

    companion object {
        @JvmField
        val defaultState = 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            (it as ThumbnailProvider).getThumbnail()?.let { bitmap ->
                thumbnail.setImageBitmap(bitmap)
                // Only portrait bitmaps get a top margin: 140dp if the view is currently wider
                // than tall, otherwise 80dp.
                if (bitmap.width < bitmap.height) {
                    val layoutParams = thumbnail.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin =
                        VideoUtils.dpToPx(if (thumbnail.width > thumbnail.height) 140f else 80f).toInt()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_export_generate, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each id must exist in the layout or the non-null assertion throws, and updateProgress
        // and hideProgress must not run before these assignments.
        thumbnail = view.findViewById(R.id.iv_thumbnail)!!
        maskView = view.findViewById(R.id.iv_mask)!!
        progressText = view.findViewById(R.id.tv_progress)!!
        constraintLayout = view.findViewById(R.id.container)!!
        cancelText = view.findViewById(R.id.tv_cancel)!!
        cancelText.setOnClickListener(ExportGenerateFirstClickListener(this))
        hintText = view.findViewById(R.id.tv_hint)!!
        loadingView = view.findViewById(R.id.loading)!!
        thumbnail.post(ThumbnailSizeRunnable(this))
        // A zero measured width means layout has not happened yet, so the mask width would compute
        // as 0; the first progress draw is left to the pre-draw listener instead.
        if (thumbnail.measuredWidth == 0) {
            thumbnail.viewTreeObserver.addOnPreDrawListener(ThumbnailPreDrawListener(this))
        } else {
            updateProgress(0f)
        }
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri("res://${view.context.packageName}/${R.raw.loading}")
            .setAutoPlayAnimations(true)
            .build()
        loadingView.setController(controller)
    }


    fun updateProgress(progress: Float) {
        // Values outside 0 to 100 are ignored entirely, and no text or visibility changes either.
        if (progress in 0f..100f) {
            // The mask covers the part of the thumbnail that is not exported yet
            val width = ((100f - progress) / 100f * thumbnail.measuredWidth).toInt()
            val set = ConstraintSet()
            set.clone(constraintLayout)
            // With START cleared, the mask is positioned only by its remaining constraints while
            // its width changes.
            set.clear(maskView.id, ConstraintSet.START)
            set.constrainWidth(maskView.id, width)
            set.applyTo(constraintLayout)
            progressText.text = String.format(Locale.getDefault(), getString(R.string.exporting_format), progress)
            hintText.text = getString(R.string.generating_hint)
            // If the fragment's view is gone, these lookups yield null and nothing changes.
            view?.findViewById<Group>(R.id.progress_group)?.visibility = View.VISIBLE
            view?.findViewById<Group>(R.id.finish)?.visibility = View.GONE
        }
    }

    fun hideProgress() {
        view?.findViewById<Group>(R.id.progress_group)?.visibility = View.GONE
        progressText.visibility = View.GONE
        loadingView.visibility = View.GONE
        cancelText.visibility = View.GONE

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the listener keeps the fragment from holding its host after destruction.
        listener = null
    }

    /**
     * Implementers receive the fragment itself, so they can call updateProgress or hideProgress on
     * it.
     */
    interface Callback {
        fun onExportStart(fragment: ExportGenerateFragment)
        fun onExportEnd(fragment: ExportGenerateFragment)
    }
}
