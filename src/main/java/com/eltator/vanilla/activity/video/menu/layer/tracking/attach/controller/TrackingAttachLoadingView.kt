/*
 * Shows a loading panel that plays an animated drawable resource through Fresco, with
 * FinalImageAnimationListener attached, and shows a formatted progress text. Taps on the cancel
 * text go to the onCancel callback, and callers change the text through refreshProgress or
 * canceling.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import app.core.VideoUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.eltator.vanilla.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * 渲染加载界面
 */
class TrackingAttachLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), CoroutineScope by MainScope() {

    private val renderingImageUri = "res://${context.packageName}/${R.drawable.vanilla_maketemplate_rendering}"

    var onCancel: () -> Unit = {}

    /**
     * This must stay above the findViewById properties, because Kotlin runs initializers in
     * declaration order, so the layout has to be inflated before the !! lookups run.
     */
    init {
        FrameLayout.inflate(context, R.layout.layout_tracking_attach_loading, this)
    }

    private val viewProgress: TextView = findViewById(R.id.view_progress)!!
    private val simpleDraweeView: SimpleDraweeView = findViewById(R.id.simpleDraweeView)!!
    private val cancelAnalyzing: TextView = findViewById(R.id.cancelAnalyzing)!!

    init {
        refreshProgress(R.string.vanilla_taskdownload_analyzing, 0)
        // Passing the old controller lets Fresco reuse it, and auto-play starts the animation once
        // it has loaded.
        val controller =
            Fresco.newDraweeControllerBuilder()
                .setUri(renderingImageUri)
                .setOldController(simpleDraweeView.controller)
                .setAutoPlayAnimations(true)
                .setControllerListener(FinalImageAnimationListener())
                .build()
        simpleDraweeView.controller = controller

        // onCancel is read when the click happens, so a callback assigned after construction still
        // takes effect.
        cancelAnalyzing.setOnClickListener {
            onCancel()
        }
    }

    fun canceling() {
        viewProgress.text = VideoUtils.getStringRes(R.string.vanilla_af_cancel_analyze)
    }

    fun refreshProgress(
        @StringRes stringID: Int,
        percent: Int
    ) {
        viewProgress.text = VideoUtils.getStringFormatted(stringID, percent)
    }

}
