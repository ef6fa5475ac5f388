/*
 * Builds a submenu bar from the view_layer_pop_submenu layout and wires its confirm and cancel
 * buttons to callbacks supplied by the caller. Each press also logs a Function_Out event with the
 * current tab tag and a button label. Extra tools can be appended to the right-hand container.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.stat.event.CurrentTab
import app.track.impl.TrackerHub
import com.eltator.share.R
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView

class LayerPopMenuView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null): FrameLayout(context, attr){
    private val rightToolContainer: FrameLayout
    private val confirmBtn: ToolView
    private val cancelBtn: ToolView

    /**
     * The owner replaces these after construction; the defaults do nothing. The click handlers
     * read the current value on each press, so a later reassignment takes effect.
     */
    var onConfirm: () -> Unit = {}
    var onCancel: () -> Unit = {}

    init {
        inflate(context, R.layout.view_layer_pop_submenu, this)
        rightToolContainer = findViewById(R.id.rightTools)!!
        confirmBtn = findViewById(R.id.confirm)!!
        cancelBtn = findViewById(R.id.cancel)!!

        confirmBtn.setOnClickListener{
            onConfirm.invoke()
            TrackerHub.trackValues("Function_Out", hashMapOf(
                "name" to CurrentTab.currentTag,"button" to "打勾"))
        }
        cancelBtn.setOnClickListener{
            onCancel.invoke()
            TrackerHub.trackValues("Function_Out", hashMapOf("name" to CurrentTab.currentTag,
                "button" to "取消"))
        }
    }

    fun addRightToolView(view: View){
        rightToolContainer.addView(view)
    }
}
