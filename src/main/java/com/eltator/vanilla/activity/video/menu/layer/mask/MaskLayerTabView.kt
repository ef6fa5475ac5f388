package com.eltator.vanilla.activity.video.menu.layer.mask

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.eltator.vanilla.R
import com.eltator.vanilla.widget.seekbar.BaseSeekBar

/**
 * The tool row of the mask panel: a Preview tab, the Add and Erase brushes (or Pick colour for a
 * chroma key), the model download state, and the strength seek bar under them. Taps go to the
 * listener given with setMMaskLayerPreListener; the panel reports the current mode (0 to 6, as
 * MaskLayer.onEditModeChange reads it) through onEditModeChange.
 */
class MaskLayerTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * What the tab row asks of the mask presenter.
     */
    interface MaskLayerPreListener {
        fun onModeSelect(mode: Int)
        fun onAdd()
        fun onCut()
        fun onPickColorClick()
        fun onRetryModelLoad()
        fun onGuideShown()
    }

    val seekBarView: BaseSeekBar = BaseSeekBar(context)

    private val previewTab = tab(R.string.mask_tab_preview)
    private val addTab = tab(R.string.mask_tab_add)
    private val eraseTab = tab(R.string.mask_tab_erase)
    private val pickTab = tab(R.string.mask_tab_pick_color)
    private val stateText = tab(0)
    private val addGuide = tab(R.string.mask_tab_add_guide)

    private var listener: MaskLayerPreListener? = null
    private var tabsEnabled = true
    private var addGuideDisabled = false

    init {
        orientation = VERTICAL
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.addView(previewTab)
        row.addView(addTab)
        row.addView(eraseTab)
        row.addView(pickTab)
        row.addView(stateText)
        addView(addGuide)
        addView(row)
        addView(seekBarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addGuide.visibility = View.GONE
        stateText.visibility = View.GONE
        pickTab.visibility = View.GONE
        previewTab.isSelected = true

        previewTab.setOnClickListener { if (tabsEnabled) listener?.onModeSelect(0) }
        addTab.setOnClickListener { if (tabsEnabled) listener?.onAdd() }
        eraseTab.setOnClickListener { if (tabsEnabled) listener?.onCut() }
        pickTab.setOnClickListener { if (tabsEnabled && pickTab.isEnabled) listener?.onPickColorClick() }
        // Only a failed download (state 1) makes the state text a retry button.
        stateText.setOnClickListener {
            if (stateText.tag == STATE_FAILED) listener?.onRetryModelLoad()
        }
    }

    private fun tab(textRes: Int): TextView {
        val view = TextView(context)
        if (textRes != 0) view.setText(textRes)
        view.setTextColor(Color.WHITE)
        view.gravity = Gravity.CENTER
        val pad = (8 * resources.displayMetrics.density).toInt()
        view.setPadding(pad, pad, pad, pad)
        return view
    }

    fun setMMaskLayerPreListener(listener: MaskLayerPreListener?) {
        this.listener = listener
    }

    /**
     * Marks the tab of the given mode. Chroma modes (5 picking, 6 preview) show Pick colour instead
     * of the brushes; 0, 1 and 6 are the preview modes.
     */
    fun onEditModeChange(mode: Int) {
        val chroma = mode == 5 || mode == 6
        addTab.visibility = if (chroma) View.GONE else View.VISIBLE
        eraseTab.visibility = if (chroma) View.GONE else View.VISIBLE
        pickTab.visibility = if (chroma) View.VISIBLE else View.GONE
        previewTab.isSelected = mode == 0 || mode == 1 || mode == 6
        addTab.isSelected = mode == 2 || mode == 3
        eraseTab.isSelected = mode == 4
        pickTab.isSelected = mode == 5
    }

    /**
     * Model download state: 0 downloading (progress in percent), 1 failed (tap to retry), 2 done,
     * 3 not supported on this device.
     */
    fun updateDownloadState(state: Int, progress: Int) {
        stateText.tag = state
        when (state) {
            STATE_DOWNLOADING -> {
                stateText.text = resources.getString(R.string.mask_model_downloading, progress)
                stateText.visibility = View.VISIBLE
            }
            STATE_FAILED -> {
                stateText.setText(R.string.mask_model_download_failed)
                stateText.visibility = View.VISIBLE
            }
            STATE_UNSUPPORTED -> forceUnSupportOpenCL()
            else -> stateText.visibility = View.GONE
        }
    }

    /**
     * Without OpenCL the AI brushes cannot run: Add and Erase are hidden and the reason is shown.
     */
    fun forceUnSupportOpenCL() {
        addTab.visibility = View.GONE
        eraseTab.visibility = View.GONE
        addGuide.visibility = View.GONE
        stateText.tag = STATE_UNSUPPORTED
        stateText.setText(R.string.mask_model_unsupported)
        stateText.visibility = View.VISIBLE
    }

    fun setEnableAlpha(enable: Boolean, alpha: Float) {
        tabsEnabled = enable
        previewTab.alpha = alpha
        addTab.alpha = alpha
        eraseTab.alpha = alpha
        pickTab.alpha = alpha
    }

    fun setPickSelected(selected: Boolean) {
        pickTab.isSelected = selected
    }

    fun pickerColorEnable(enable: Boolean) {
        pickTab.isEnabled = enable
        pickTab.alpha = if (enable) 1f else 0.2f
    }

    /**
     * Shows the hint over the Add brush once; after disableAddGuide it stays hidden.
     */
    fun showAddGuide(show: Boolean) {
        if (show && !addGuideDisabled && addTab.visibility == View.VISIBLE) {
            addGuide.visibility = View.VISIBLE
            listener?.onGuideShown()
        } else {
            addGuide.visibility = View.GONE
        }
    }

    fun disableAddGuide() {
        addGuideDisabled = true
        addGuide.visibility = View.GONE
    }

    companion object {
        const val STATE_DOWNLOADING = 0
        const val STATE_FAILED = 1
        const val STATE_UNSUPPORTED = 3
    }
}
