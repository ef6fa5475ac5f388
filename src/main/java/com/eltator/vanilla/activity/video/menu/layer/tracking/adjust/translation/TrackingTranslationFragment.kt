/*
 * Shows three translation labels in a horizontal list above a single ruler, and the ruler edits
 * the stored value of whichever label is selected. A tap on a row passes through a gesture
 * detector to selectItem. selectItem records the label, rebinds the list so that label gets the
 * highlight color, and moves the ruler to that label's value. Each label keeps its own value, so
 * changing the selection changes what the ruler shows and edits. initViews must run before
 * selectItem or the action classes touch menusView or rulerView.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.translation

import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.VideoUtils
import app.tracking.adjust.TrackingLabel
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.view.TrackingRulerView

class TrackingTranslationFragment : AbsFragment() {
    lateinit var menusView: RecyclerView
    // R.string.translation_x, R.string.translation_y, R.string.translation_z
    val items = listOf(
        TrackingLabel(VideoUtils.getStringRes(2131821520)),
        TrackingLabel(VideoUtils.getStringRes(2131821521)),
        TrackingLabel(VideoUtils.getStringRes(2131821522)),
    )
    /**
     * Null until initViews calls selectItem. Through the safe call, ruler updates made while it is
     * null are dropped.
     */
    var selectedItem: TrackingLabel? = null
    lateinit var rulerView: TrackingRulerView

    override fun getLayoutId2(): Int {
        // layout resource of this fragment
        return 2131493019
    }

    override fun initViews(view: View) {
        // R.id.tracking_translation_menu
        menusView = view.findViewById(2131297522)!!
        menusView.addItemDecoration(
            SpacingDecoration(
                VideoUtils.dpToPx(12f),
            ),
        )
        menusView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        menusView.adapter = MenuAdapter()
        // Taps are detected by intercepting touches on the list itself rather than on item views.
        // The list claims the touch stream whenever the detector reports an event as handled.
        menusView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            private val gestureDetector = GestureDetectorCompat(menusView.context, object : GestureDetector.SimpleOnGestureListener() {

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // Taps on the spacing between items find no child and leave the selection
                    // unchanged.
                    menusView.findChildViewUnder(e.x, e.y)?.let {
                        // The layout position doubles as the index into items, matching how
                        // onBindViewHolder binds items[position].
                        val position = menusView.getChildLayoutPosition(it)
                        val vh = menusView.getChildViewHolder(it)
                        selectItem(position)
                    }
                    return super.onSingleTapUp(e)
                }

                override fun onLongPress(e: MotionEvent) {
                    super.onLongPress(e)
                }
            })

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return gestureDetector.onTouchEvent(e)
            }
        })
        // R.id.tracking_translation_ruler
        rulerView = view.findViewById(2131297523)!!
        rulerView.setProgressInterval(20f)
        // Each label's scale field stores the value for its axis, the same field that
        // TranslationRefreshAdjustAction fills from translateX, Y and Z.
        rulerView.addOnProgressCallback { progress, b ->
            selectedItem?.scale = progress
        }
        // This must come after rulerView is assigned, because selectItem reads the ruler.
        selectItem(DEFAULT_INDEX)
    }

    /**
     * index must be 0 to 2, or items[index] throws. notifyDataSetChanged rebinds every row, which
     * clears the previous highlight.
     */
    fun selectItem(index: Int) {
        selectedItem = items[index]
        menusView.adapter?.notifyDataSetChanged()
        rulerView.setProgress(selectedItem!!.scale, false)
    }

    /**
     * When false, the selected row also gets the normal color. A change shows only after the rows
     * are rebound.
     */
    var highlightSelected = true

    inner class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            // Every row is a plain TextView with text size 12, so viewType is not needed.
            return MenuViewHolder(12f)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as MenuViewHolder
            val item = items[position]
            val label = item.label
            val selected = (item == selectedItem)
            val itemView = vh.itemView as TextView
            itemView.text = label
            // selected and normal text color resources
            itemView.setTextColor(
                VideoUtils.getColor(
                    if (selected && highlightSelected) 2131099756
                    else 2131099981,
                ),
            )
        }

    }

    inner class MenuViewHolder(size: Float) : RecyclerView.ViewHolder(TextView(context).apply {
        setTextSize(size)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    /**
     * Adds spacing on both sides of each item. With the 12dp passed in, neighbours end up 24dp
     * apart, while the outer ends get 12dp.
     */
    inner class SpacingDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = spacing
            outRect.right = spacing
        }
    }

    companion object {
        /**
         * Index of the label selected when the views are first set up.
         */
        private const val DEFAULT_INDEX = 0
    }
}
