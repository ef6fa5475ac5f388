/*
 * Runs the control panel of the tracking attach page. While analysis runs it shows a loading view;
 * once instances arrive it shows a horizontal list of overlay instances, an edit/preview switch
 * and an embedded adjust fragment. The presenter drives it through the AttachControlView methods,
 * and most of those that touch views are wrapped in runWhenViewCreated. The list adapter, the
 * title header and the analytics events all share the selection held in selectedPosition. Adjust
 * edits reach the outside through transformListener, and stage changes drive
 * AttachAnimationController, whose height updates are passed on to positionListener.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingAttachPreviewFragment
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.track.impl.TrackerHub
import app.tracking.adjust.TrackingItemListener
import app.tracking.adjust.TrackingTransform
import app.tracking.attach.control.AttachControlView
import app.tracking.attach.control.CloseClickListener
import app.tracking.attach.control.DismissClickListener
import app.tracking.attach.animation.AttachAnimationController
import app.tracking.attach.animation.HeightChangeListener
import app.tracking.attach.animation.StageAnimatorListener
import app.tracking.attach.animation.StageUpdateListener
import app.tracking.attach.overlay.NullOverlayItem
import app.tracking.attach.overlay.OverlayItem
import app.stat.event.CurrentTab
import app.core.VideoUtils
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPageStage
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPresenter
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.adjust.TrackingAttachAdjustFragment
import com.eltator.vanilla.widget.LoadingErrorView
import com.eltator.vanilla.widget.SwitchStateView

class TrackingAttachControlFragment :
    AbsFragment(), AttachControlView, TrackingAttachPresenter.StageListener {

    /**
     * The adjust fragment's adjustListener reads this at call time, so a value set after
     * construction still receives each selection.
     */
    var transformListener: TrackingItemListener? = null
    /**
     * Read on every height callback from animatorManager, so it can be replaced at any time after
     * initViews.
     */
    var positionListener: HeightChangeListener? = null
    /**
     * Called only when the switch actually flips previewMode, while onSwitchPreviewListener is
     * called on every selection, including repeats of the current state.
     */
    var onSwitchChangeListener: ((visible: Boolean) -> Unit)? = null
    var onSwitchPreviewListener: ((visible: Boolean) -> Unit)? = null

    /**
     * Mirrors whether the switch's default button is selected; setLocked compares against it to
     * skip redundant toggles.
     */
    var previewMode = true
    @JvmField
    var onCompleteListener: (() -> Unit)? = null

    companion object {
        const val DEFAULT_STAGE = 0
    }

    /**
     * These lateinit views are assigned only in initViews, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewLoading: TrackingAttachLoadingView
    lateinit var viewList: RecyclerView
    lateinit var viewControlContainer: FrameLayout
    lateinit var viewContent: LinearLayout
    lateinit var mSwitchStateView: SwitchStateView
    lateinit var errorView: LoadingErrorView
    lateinit var titleView: TextView
    lateinit var selectInstanceView: ImageView
    lateinit var selectInstanceNameView: TextView
    lateinit var selectedAreaView: View
    lateinit var animatorManager: AttachAnimationController
    /**
     * Fired only by taps on a list row, with the row's layout position; setSelectPosition never
     * calls it.
     */
    var onInstanceSelectListener: (position: Int) -> Unit = {}
    var onResetListener: () -> Unit = {}

    /**
     * Created with the fragment, so getItem can be called before the views exist; it returns null
     * while items is still empty.
     */
    val adapter = MyAdapter()
    /**
     * Built eagerly with its controls disabled. initViews adds it to control_container, and
     * onDestroy removes it, and its reset callback forwards to onResetListener.
     */
    val controlFragment = TrackingAttachAdjustFragment().apply {
        setControlEnable(false)

        adjustListener = object : TrackingItemListener {
            override fun onItemSelected(transform: TrackingTransform, selected: Boolean) {
                transformListener?.onItemSelected(transform, selected)
            }
        }
        resetListener = {
            this@TrackingAttachControlFragment.onResetListener()
        }
    }
    /**
     * -1 means no selection; getItem(-1) fails the index check and returns null, so
     * updateSelectedInstance shows the edit-control title without an instance.
     */
    var selectedPosition = -1
    /**
     * Taken from parentFragment in initViews; the cast throws if this fragment is hosted by
     * anything other than TrackingAttachFragment.
     */
    lateinit var fragment: TrackingAttachFragment

    /** The attach page's preview, beside this control fragment. */
    lateinit var previewFragment: TrackingAttachPreviewFragment

    override fun getLayoutId2(): Int = R.layout.tracking_attach_control_layout

    /**
     * Programmatic selection. It logs the same option-click event as a tap, using a fixed fallback
     * label when the position is out of range, then rebinds every row so the old and new selection
     * redraw.
     */
    override fun setSelectPosition(position: Int) {
        runWhenViewCreated("setSelectPosition") {
            val name = adapter.getItem(position)?.getLabel() ?: "无"
            val map = HashMap<String, String>()
            map.put("name", CurrentTab.currentTag)
            map.put("option", name)
            map.put("code", "")
            TrackerHub.trackValues("Function_Option_Click", map)
            selectedPosition = position
            adapter.notifyDataSetChanged()
        }
    }

    override fun reset() {
        controlFragment.operator.selectStickerType(2)
    }

    override fun rotate(radian: Float) {
        controlFragment.operator.rotateBy(radian)
    }

    /**
     * Every lookup is forced with !!, so a layout missing one of these ids fails here at once
     * rather than on first use.
     */
    override fun initViews(view: View) {
        fragment = parentFragment as TrackingAttachFragment
        viewLoading = view.findViewById(R.id.view_loading)!!
        viewContent = view.findViewById(R.id.view_content)!!
        viewList = view.findViewById(R.id.view_list)!!
        viewControlContainer = view.findViewById(R.id.control_container)!!
        mSwitchStateView = view.findViewById(R.id.switchStateView)!!
        errorView = view.findViewById(R.id.tracking_attach_error_view)!!
        titleView = view.findViewById(R.id.title_view)!!
        selectInstanceView = view.findViewById(R.id.selected_instance)!!
        selectInstanceNameView = view.findViewById(R.id.selected_instance_name)!!
        selectedAreaView = view.findViewById(R.id.selected_area)!!

        viewLoading.onCancel = {
            fragment.cancelAnalyzing()
        }

        viewList.layoutManager = LinearLayoutManager(viewList.context, LinearLayoutManager.HORIZONTAL, false)
        viewList.adapter = adapter
        viewList.addItemDecoration(SpacingItemDecoration())
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        viewList.itemAnimator = null
        // Taps are detected by one gesture detector on the list instead of per-row click
        // listeners. The touch is intercepted only when the detector reports it handled, and
        // onSingleTapUp returns the default result, so the list keeps scrolling normally.
        viewList.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            private val gestureDetector = GestureDetectorCompat(viewList.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    val child = viewList.findChildViewUnder(e.x, e.y)
                    if (child != null) {
                        // If the position has no item, name is null and toString logs the text
                        // "null" as the option.
                        val position = viewList.getChildLayoutPosition(child)
                        val holder = viewList.getChildViewHolder(child)
                        val name = adapter.getItem(position)?.getLabel()
                        val map = HashMap<String, String>()
                        map.put("name", CurrentTab.currentTag)
                        map.put("option", name.toString())
                        map.put("code", "")
                        TrackerHub.trackValues("Function_Option_Click", map)

                        selectedPosition = position
                        adapter.notifyDataSetChanged()
                        onInstanceSelectListener(position)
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

        // Initial state: the content and switch stay hidden and the bottom menu is hidden behind
        // the loading view until showInstances or refreshLoading changes them.
        viewContent.isVisible = false
        fragment.hideBotMenu()

        viewLoading.isVisible = true
        mSwitchStateView.isVisible = false
        mSwitchStateView.setText(getString(R.string.edit), getString(R.string.preview))
        mSwitchStateView.setDefaultSelect(object : SwitchStateView.OnButtonSelectListener {
            override fun onButtonSelected(isDefault: Boolean) {
                onSwitchPreviewListener?.invoke(isDefault)
                // A repeated selection of the current state ends here, after the preview listener
                // has already been told.
                if (previewMode == isDefault) {
                    return
                }
                previewMode = isDefault
                onSwitchChangeListener?.invoke(isDefault)
            }
        })
        selectedAreaView.setOnClickListener(CloseClickListener(this))
        titleView.setOnClickListener(DismissClickListener(this))

        // The adjust fragment is committed allowing state loss, so the add is not rejected if the
        // host state was already saved.
        childFragmentManager.beginTransaction()
            .add(R.id.control_container, controlFragment)
            .commitAllowingStateLoss()

        // The controller animates the root, the instance container and the control container
        // between page stages, and onStageChanged reuses it.
        animatorManager = AttachAnimationController(
            view,
            view.findViewById(R.id.instance_container),
            viewControlContainer
        ).apply {
            val listener = object : HeightChangeListener {
                override fun onHeightChange(height: Int, maxRadius: Int) {
                    positionListener?.onHeightChange(height, maxRadius)
                }
            }
            // Re-adding keeps the listener registered only once
            listeners.remove(listener)
            listeners.add(listener)
        }
    }

    override fun copyAdjust(): TrackingTransform {
        return controlFragment.copyAdjust()
    }

    /**
     * Switches the loading view into its canceling state once the view exists.
     */
    override fun showCancelView() {
        runWhenViewCreated("refreshLoading") {
            viewLoading.canceling()
        }
    }

    /**
     * show hides the bottom menu and show=false restores it, so the loading view and the menu are
     * never both visible. The progress is refreshed in either case.
     */
    override fun refreshLoading(@StringRes resId: Int, progress: Int, show: Boolean) {
        runWhenViewCreated("refreshLoading") {
            if (show) {
                viewLoading.isVisible = true
                fragment.hideBotMenu()
            } else {
                viewLoading.isVisible = false
                fragment.showBotMenu()
            }
            viewLoading.refreshProgress(resId ,progress)
        }
    }

    override fun isPreviewMode(): Boolean = previewMode

    /**
     * When the state differs, selecting the switch runs its callback, which updates previewMode
     * and notifies both switch listeners. The call is not deferred, so it needs initViews to have
     * run.
     */
    override fun setLocked(isLocked: Boolean) {
        if (previewMode == isLocked) {
            return
        }
        mSwitchStateView.selectStateAndToggleCallback(isLocked)
    }

    /**
     * Replaces the whole item list and brings in the content, switch and bottom menu in place of
     * the loading view. selectedPosition is kept, so an old index may highlight a different item
     * in the new list.
     */
    override fun showInstances(instances: List<OverlayItem>) {
        runWhenViewCreated("showInstances") {
            viewContent.isVisible = true
            viewLoading.isVisible = false
            fragment.showBotMenu()
            mSwitchStateView.isVisible = true
            adapter.items = instances
            adapter.notifyDataSetChanged()
        }
    }

    override fun updateAdjust(adjust: TrackingTransform) {
        controlFragment.refreshAdjustView(adjust)
    }

    /**
     * The header is refreshed on every call, with the edit-control title when the target stage's
     * ordinal is 3 or 4. The animation restarts only when the controller's stage differs from the
     * target.
     */
    override fun onStageChanged(stage: TrackingAttachPageStage?, toPage: TrackingAttachPageStage) {
        runWhenViewCreated("animateStage") {
            updateSelectedInstance(
                toPage.ordinal == 3 || toPage.ordinal == 4
            )
            val manager = animatorManager
            val fromStage = manager.stage
            if (fromStage != toPage) {
                manager.stage = toPage
                // The running animation is cancelled and all old listeners dropped before new ones
                // are added, so only the new target stage's listeners receive updates.
                if (manager.animator.isRunning) {
                    manager.animator.cancel()
                }
                manager.animator.removeAllListeners()
                manager.animator.removeAllUpdateListeners()
                // Each view starts from its current state, else its last start state, else the previous stage's state
                for ((view, stageInfos) in manager.stageInfos) {
                    val info = manager.currentInfos[view]?.copy()
                        ?: manager.initialInfos[view]?.copy()
                        ?: stageInfos[fromStage]?.copy()
                    // This becomes the start state the new animation interpolates from; a view
                    // with none of the three states gets null.
                    manager.initialInfos[view] = info
                }
                // Both listeners are bound to toPage, so each frame and the end of the run are
                // computed toward the new stage.
                manager.animator.addUpdateListener(StageUpdateListener(manager, toPage))
                manager.animator.addListener(StageAnimatorListener(manager, toPage))
                manager.animator.start()
            }
        }
    }

    /**
     * selected=true, or no valid selection, shows the edit-control title with the instance swatch
     * and name hidden. Otherwise it shows the edit title plus a swatch tinted with the item's
     * color and its label.
     */
    fun updateSelectedInstance(selected: Boolean) {
        val item = adapter.getItem(selectedPosition)
        if (selected || item == null) {
            titleView.text = VideoUtils.getStringRes(R.string.track_bind_edit_control_title)
            selectInstanceView.isVisible = false
            selectInstanceNameView.isVisible = false
        } else {
            titleView.text = VideoUtils.getStringRes(R.string.track_bind_edit_title)
            selectInstanceView.isVisible = true
            selectInstanceView.setImageDrawable(
                (ContextCompat.getDrawable(requireContext(), R.drawable.background_selected_rect)!!.mutate() as GradientDrawable).apply {
                    setColor(item.getColor())
                }
            )
            selectInstanceNameView.isVisible = true
            selectInstanceNameView.text = item.getLabel()
        }
    }

    /**
     * The adjust fragment is removed synchronously with commitNow, so the removal is done before
     * this method returns.
     */
    override fun onDestroy() {
        super.onDestroy()
        childFragmentManager.beginTransaction()
            .remove(controlFragment)
            .commitNowAllowingStateLoss()
    }

    override fun setCloseable(isCloseable: Boolean) {
        mSwitchStateView.setSwitchEnable(isCloseable)
    }

    override fun setControlEnable(enable: Boolean) {
        controlFragment.setControlEnable(enable)
    }

    override fun showErrorView(retry: () -> Unit) {
        runWhenViewCreated("showErrorView") {
            viewLoading.isVisible = false
            errorView.isVisible = true
            errorView.setRetryClickListener {
                errorView.isVisible = false
                viewLoading.isVisible = true
                retry()
            }
        }
    }

    /**
     * Adds a 20dp outer margin at both ends of the list and 6dp on each side elsewhere. With three
     * items, the first gets 20/6, the middle 6/6 and the last 6/20, while a single item gets 20dp
     * on both sides.
     */
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            outRect.left = if (position == 0) {
                VideoUtils.dpToPx(20f)
            } else {
                VideoUtils.dpToPx(6f)
            }
            outRect.right = if (position == parent.adapter!!.itemCount - 1) {
                VideoUtils.dpToPx(20f)
            } else {
                VideoUtils.dpToPx(6f)
            }
        }
    }

    inner class MyHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.attach_instance_item_layout, parent, false)
    ) {
        val titleView = itemView.findViewById<TextView>(R.id.attach_instance_item_title)!!
        val backgroundView = itemView.findViewById<ImageView>(R.id.attach_instance_item_background)!!
        val badgeView = itemView.findViewById<ImageView>(R.id.attach_instance_item_badge)!!
    }

    /**
     * Rows are bound from items and the outer selectedPosition, so any change to either needs a
     * notify call to show.
     */
    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<OverlayItem> = ArrayList()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as MyHolder

            val item = items[position]
            // Exactly one row, at most, is highlighted, with an accent text color and a selection
            // frame, and every other row is reset to the primary text color with no frame.
            val selected = selectedPosition == position

            holder.titleView.text = item.getLabel()
            // NullOverlayItem rows get the motion-capture badge. Others hide it explicitly, since
            // recycled holders may still show it.
            if (item is NullOverlayItem) {
                holder.badgeView.isVisible = true
                holder.badgeView.setImageResource(R.drawable.label_for_motion_cap)
            } else {
                holder.badgeView.isVisible = false
            }

            if (selected) {
                holder.backgroundView.foreground = VideoUtils.getDrawable(R.drawable.background_selected_frame)
                holder.titleView.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.color_accent)
                )
            } else {
                holder.backgroundView.foreground = null
                holder.titleView.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.color_text_primary)
                )
            }

            // Each bind mutates a fresh copy of the rect drawable, tints it with the item's color
            // and sets alpha 127 of 255, about half opacity. Shared drawable state would make
            // every row take the last color.
            holder.backgroundView.background = (ContextCompat.getDrawable(requireContext(), R.drawable.background_selected_rect)!!
                .mutate() as GradientDrawable)
                .apply {
                    setColor(item.getColor())
                    alpha = 127
                }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MyHolder(parent)
        }

        /**
         * Returns null for any index that fails VideoUtils.isValidIndex, such as -1 or a stale
         * position after the list shrank, instead of throwing.
         */
        fun getItem(position: Int): OverlayItem? {
            return if (!VideoUtils.isValidIndex(items, position)) {
                null
            } else items[position]
        }
    }
}
