/*
 * A single makeup cell that shows an icon, a name, a progress bar and optional numeric text for an
 * effect. The two typed bindView overloads take the icon and name from their beans and pass them
 * to the general bindView. Only the compose overload also sets the progress bar's disable color.
 * The general bindView checks the states in a fixed order: closed first, then unselected, then
 * selected and either adjusting or idle.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.ComposeMakeupValueEffect
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeupValueEffect
import app.video.beauty.effect.BaseEffect
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.progressbar.BeautyProgressView

class BeautyMakeupItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val progressBar: BeautyProgressView
    private val imgIcon: ImageView
    private val textProgress: TextView
    private val textEffectName: TextView

    init {
        // The layout is inflated into this FrameLayout itself. Each of the four findViewById
        // lookups is forced non-null, so a layout missing any of these ids fails at construction.
        inflate(context, R.layout.beauty_printers_item_icon_view, this)
        progressBar = findViewById(R.id.progress_bar)!!
        imgIcon = findViewById(R.id.img_icon)!!
        textProgress = findViewById(R.id.text_progress)!!
        textEffectName = findViewById(R.id.text_effete_name)!!
    }

    fun bindView(value: ComposeMakeupValueEffect) {
        // A selected compose gets a translucent blue disable color. The single overload never
        // calls setDisableColor, so a single cell keeps whatever color the bar already had.
        val color = if (value.isEffectSelected) {
            "#33007AFF" //progress selected color
        } else {
            "#1A000000"
        }
        progressBar.setDisableColor(Color.parseColor(color))
        bindView(value, value.composeMakeup.icon, value.composeMakeup.name)
    }

    fun bindView(value: SingleMakeupValueEffect) {
        val icon = value.singleMakeup.icon
        val name = value.singleMakeup.name
        bindView(value, icon, name)
    }

    fun bindView(value: BaseEffect, icon: String, name: String) {
        textEffectName.text = name
        Glide.with(context).load("file:///android_asset/" + icon).into(imgIcon)
        // Alpha is reset on every bind because the closed branch lowers it to 0.5. Without this
        // reset, a reused cell would stay dimmed after its effect reopens.
        alpha = 1.0f

        val textColor = if (value.isEffectSelected) {
            "#FF007AFF" //text selected color
        } else {
            "#CC000000"
        }
        textEffectName.setTextColor(Color.parseColor(textColor))
        // Closed is checked before selected. A closed effect that is still selected shows the
        // dimmed icon at the anchor progress, not its current progress.
        if (value.isEffectClosed) {
            alpha = 0.5f
            textProgress.visibility = View.GONE
            imgIcon.visibility = View.VISIBLE
            progressBar.setProgress(value.anchorPgsValue())

        } else if (!value.isEffectSelected) {
            textProgress.visibility = View.GONE
            imgIcon.visibility = View.VISIBLE
            progressBar.setProgress(0f)

        } else {
            if (value.isEffectAdjusting) {
                val curProgress = value.currentProgress
                // toInt truncates, so a progress of 37.8 shows as "37".
                textProgress.text = curProgress.toInt().toString()
                textProgress.visibility = View.VISIBLE
                imgIcon.visibility = View.GONE
                progressBar.setProgress(curProgress)

            } else {
                textProgress.visibility = View.GONE
                imgIcon.visibility = View.VISIBLE
                progressBar.setProgress(value.currentProgress)
            }
        }
    }

}
