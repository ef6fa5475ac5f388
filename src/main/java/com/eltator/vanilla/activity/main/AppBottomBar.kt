/*
 * Builds a horizontal bar of equally weighted tabs, each a TabItem whose icon, label and dot are
 * inflated from ItemDotIconTabBinding into its own FrameLayout. addItem appends tabs and wires
 * their clicks to setItemSelected. setItemSelected restyles the old and new tab and records the
 * previous position. Only when the tab actually changes and a listener is set does it switch the
 * activity between main content and the fragment container for positions 0, 1 and 2.
 * selectedItemPosition is the shared state deciding which tab looks selected and whether
 * setItemDotVisibility may show a dot.
 */
package com.eltator.vanilla.activity.main

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import album.selection.AudioPreviewPlayer
import app.home.draft.BlockClickListener
import app.home.draft.TabDotAnimatorListener
import app.main.BottomBarListener
import app.stat.event.CurrentTitle
import app.util.releaseMediaPlayer
import app.util.store.PreferenceStore
import com.eltator.vanilla.R
import com.eltator.vanilla.databinding.ItemDotIconTabBinding

class AppBottomBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Resolved once at construction; TabItem reads both colours whenever it is restyled.
     */
    private val textSelectedColor: Int = ContextCompat.getColor(context, R.color.textPrimary)
    private val textUnSelectedColor = ContextCompat.getColor(context, R.color.textSecondary)
    /**
     * Tabs in insertion order, so a tab's index here is the position used by clicks,
     * setItemSelected and setItemDotVisibility.
     */
    private val itemList = ArrayList<TabItem>()

    /**
     * Starts at 0 even before any tab exists, so tabs added without selected=true leave position 0
     * current although tab 0 is styled unselected.
     */
    private var selectedItemPosition = 0
    /**
     * Written only by setItemSelected before selectedItemPosition changes; reselecting the current
     * tab makes it equal to the current position.
     */
    var lastSelectItemPosition: Int = 0
    var onItemSelectedListener: OnItemSelectedListener? = null

    val currentSelectedItem: Int
        get() = selectedItemPosition

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    val itemCount: Int
        get() = itemList.size

    fun addItem(@StringRes labelRes: Int, @DrawableRes iconRes: Int) {
        addItem(labelRes, iconRes, false)
    }

    fun addItem(@StringRes labelRes: Int, @DrawableRes iconRes: Int, showDot: Boolean) {
        addItem(labelRes, iconRes, showDot, false)
    }

    fun addItem(
        @StringRes labelRes: Int,
        @DrawableRes iconRes: Int,
        showDot: Boolean = false,
        selected: Boolean = false
    ) {
        // The constructor styles the tab as unselected; setSelectedState then applies the
        // requested state.
        val button = TabItem(labelRes, iconRes, showDot)
        button.setSelectedState(selected)
        // Taken before the add so the click listener captures this tab's index, e.g. the third tab
        // added always selects 2.
        val position = itemList.size
        itemList.add(button)
        button.container.setOnClickListener(BlockClickListener {
            setItemSelected(position)
        })
        // Selecting at add time unstyles the previous selection without calling the listener. The
        // inequality check also avoids indexing the empty list when the very first tab is added
        // selected, since both values are 0.
        if (selected) {
            if (selectedItemPosition != position) {
                itemList[selectedItemPosition].setSelectedState(false)
            }
            selectedItemPosition = position
        }
        // Width 0 with weight 1 gives every tab an equal share of the bar.
        addView(button.container, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.weight = 1f
        })
    }

    fun setItemDotVisibility(position: Int, showDot: Boolean) {
        setItemDotVisibility(position, showDot, false)
    }

    private fun setItemSelected(position: Int) {
        checkPositionAvailable(position)
        // The old tab is unstyled before the new one is styled, so reselecting the same position
        // still ends styled as selected.
        itemList[selectedItemPosition].setSelectedState(false)
        itemList[position].setSelectedState(true)
        // Must be computed before selectedItemPosition is overwritten below.
        val isSameItem = selectedItemPosition == position
        setLastSelectedPosition(selectedItemPosition)
        selectedItemPosition = position

        // Without a listener only styling and positions change; the listener is cast to
        // BottomBarListener to reach the activity whose views are switched.
        val listener = onItemSelectedListener ?: return
        val activity = (listener as BottomBarListener).activity

        // Reselecting the current tab stops here, so no fragments or preferences are touched.
        if (!isSameItem) {
            if (position == 0) {
                activity.selectionListener.setHalfBoxShown(false)
                activity.mMainContent.isVisible = true
                activity.mFragmentContainer.isVisible = false

                // Hides every fragment type found by tag in one transaction and clears
                // currentType; commitAllowingStateLoss lets the commit go through even after state
                // has been saved.
                with(activity.fragmentAdapter) {
                    val transaction = fragmentManager.beginTransaction()
                    MainFragmentAdapter.FragmentType.values().forEach { type ->
                        fragmentManager.findFragmentByTag(type.tag)?.let {
                            transaction.hide(it)
                        }
                    }
                    currentType = null
                    transaction.commitAllowingStateLoss()
                }
                activity.mainController.apply {
                    // prideTor is shown only when a show was pending; both flags are then reset
                    // either way.
                    if (prideTorPending) {
                        prideTor?.show()
                    }
                    prideTorPending = false
                    prideTorDeferred = false
                }
                // 停止并释放音频预览
                AudioPreviewPlayer.player?.let {
                    releaseMediaPlayer(it, null, null)
                }
                AudioPreviewPlayer.player = null
                // The listener is told once and then dropped, so a later return to tab 0 does not
                // call it again.
                AudioPreviewPlayer.listener?.onComplete()
                AudioPreviewPlayer.listener = null
            } else if (position == 1) {
                activity.selectionListener.setBoxLocked(false)
                activity.selectionListener.refreshSelectView()
                activity.mainController.showPrideTor()
                val store = PreferenceStore.getInstance(activity)
                // The dot flag reads true until stored, and is written false the first time tab 1
                // is opened.
                if (store.getBooleanWithDefault("SHOW_MATERIAL_DOT", true)) {
                    store.putBoolean("SHOW_MATERIAL_DOT", false)
                }
                activity.fragmentAdapter.showFragment(MainFragmentAdapter.FragmentType.MATERIAL_LIBRARY)
                activity.mMainContent.isVisible = false
                activity.mFragmentContainer.isVisible = true
                // Only tab 1 sets this session tag.
                CurrentTitle.sessionTag = "HomepageMedia"
            } else if (position == 2) {
                activity.mainController.showPrideTor()
                val store = PreferenceStore.getInstance(activity)
                if (store.getBooleanWithDefault("SHOW_MINE_DOT", true)) {
                    store.putBoolean("SHOW_MINE_DOT", false)
                }
                activity.fragmentAdapter.showFragment(MainFragmentAdapter.FragmentType.MINE)
                activity.mMainContent.isVisible = false
                activity.mFragmentContainer.isVisible = true
                activity.selectionListener.setHalfBoxShown(false)
            }
        }
    }

    /**
     * Unless forceUpdate is true, a request for the selected tab is ignored, matching
     * setSelectedState, which hides the dot on selection.
     */
    fun setItemDotVisibility(position: Int, showDot: Boolean, forceUpdate: Boolean = false) {
        checkPositionAvailable(position)
        // 当前选中状态，不需要小圆点
        if (!forceUpdate) {
            if (selectedItemPosition == position) return
        }
        val tabItem = itemList[position]
        val currentVisibility = tabItem.binding.vTabDot.visibility == View.VISIBLE
        // Nothing is animated when the dot already matches the request.
        if (showDot != currentVisibility) {
            if (showDot) {
                // Made visible before scaling up from 0 to 1 over 150 ms; when hiding, visibility
                // is left as is and TabDotAnimatorListener receives showDot and the tab.
                tabItem.binding.vTabDot.visibility = View.VISIBLE
            }
            val scale = if (showDot) 1f else 0f
            with(tabItem.binding.vTabDot) {
                clearAnimation()
                animate().scaleX(scale).scaleY(scale)
                    .setDuration(150L).setListener(TabDotAnimatorListener(showDot, tabItem))
                    .start()
            }
        }
    }

    /**
     * Throws when position is at or beyond itemCount, e.g. position 3 with 3 tabs.
     */
    private fun checkPositionAvailable(position: Int) {
        if (position >= itemCount) {
            throw IllegalStateException(
                "Position error! Item count: " + itemCount + "  Position: " + position
            )
        }
    }

    private fun setLastSelectedPosition(lastSelectedPosition: Int) {
        this.lastSelectItemPosition = lastSelectedPosition
    }

    /**
     * Runs the same path as a click, including the listener-driven view and fragment switching.
     */
    fun setCurrentSelectedItem(position: Int) {
        setItemSelected(position)
    }

    inner class TabItem(
        @StringRes labelRes: Int, @DrawableRes iconRes: Int, showDot: Boolean
    ) {
        val container: FrameLayout
        val binding: ItemDotIconTabBinding

        /**
         * Selecting also hides the dot; deselecting restores the normal font and secondary colour
         * but leaves the dot as it is.
         */
        fun setSelectedState(selected: Boolean) {
            if (selected) {
                binding.iconView.isSelected = true
                binding.labelView.setTextColor(textSelectedColor)
                binding.labelView.typeface = Typeface.DEFAULT_BOLD
                binding.vTabDot.visibility = View.GONE
            } else {
                binding.labelView.setTypeface(Typeface.DEFAULT)
                binding.iconView.isSelected = false
                binding.labelView.setTextColor(textUnSelectedColor)
            }
        }

        init {
            container = FrameLayout(context)
            // Inflated without attaching, then added below with centred WRAP_CONTENT params.
            binding = ItemDotIconTabBinding.inflate(LayoutInflater.from(context), container, false)
            binding.labelView.setText(labelRes)
            binding.labelView.setTextColor(textUnSelectedColor)
            binding.iconView.isSelected = false
            binding.iconView.setImageResource(iconRes)
            binding.vTabDot.visibility = if (showDot) View.VISIBLE else View.GONE
            container.addView(binding.root, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER })
        }
    }

    interface OnItemSelectedListener
}
