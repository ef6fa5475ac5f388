/*
 * Fragment that edits a tracking transform through a horizontal list of three axis labels, a
 * ruler, translation and rotation tab buttons and a reset button. In translation mode each label
 * stores its axis value in its scale, the ruler edits the selected label, and rulerCallback copies
 * all three values into adjust and passes it to adjustListener. Rotation goes through the
 * RotationController operator: RulerDragCallback turns ruler drags into rotateBy calls, and
 * RotateCallback writes the resulting rotation vector back into adjust before notifying the same
 * listener. Updates from outside arrive through refreshAdjustView, which is deferred until the
 * view exists; the views are only usable after initViews has run.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.adjust

import android.graphics.Typeface
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.VideoUtils
import app.track.impl.TrackerHub
import app.tracking.adjust.TrackingItemListener
import app.tracking.adjust.TrackingLabel
import app.tracking.adjust.TrackingTransform
import app.render.axis.MatrixState
import app.render.axis.RotationController
import app.render.axis.RotationListener
import app.tracking.attach.adjust.AdjustClickListener
import app.tracking.attach.adjust.TabNameClickListener
import app.tracking.attach.adjust.TrackingTabClickListener
import app.video.util.matrixToRotationVector
import app.video.util.rotationVectorToAxisAngle
import app.stat.event.CurrentTab
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.scroll.AbsDragView
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.view.TrackingRulerView
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.TrackingAttachControlFragment

class TrackingAttachAdjustFragment : AbsFragment() {
    private lateinit var menusView: RecyclerView
    /**
     * Assigned in initViews; reading it, or the two tab buttons, before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rulerView: TrackingRulerView
    lateinit var btnTranslation: TextView
    lateinit var btnRotation: TextView
    private lateinit var btnReset: TextView
    /**
     * Highlighted label. The adapter compares it by equality, and contains or indexOf on the label
     * lists turns it into an axis; null means no axis is selected.
     */
    private var selectedItem: TrackingLabel? = null
    var adjustListener: TrackingItemListener? = null
    /**
     * A RotateCallback is registered at construction, so rotations computed by the controller flow
     * back into adjust.
     */
    val operator = RotationController().apply {
        setRotationView(RotateCallback())
    }

    /**
     * Index 0, 1 and 2 hold X, Y and Z. Each label's scale is the live translation value for that
     * axis, which rulerCallback copies into adjust.
     */
    private val translationItems =
        listOf(
            VideoUtils.getStringRes(R.string.translation_x).let(::TrackingLabel),
            VideoUtils.getStringRes(R.string.translation_y).let(::TrackingLabel),
            VideoUtils.getStringRes(R.string.translation_z).let(::TrackingLabel)
        )
    /**
     * The position of the selected label in this list (0 to 2) picks the axis that
     * RulerDragCallback passes to selectStickerType.
     */
    val rotationItems =
        listOf(
            VideoUtils.getStringRes(R.string.translation_x).let(::TrackingLabel),
            VideoUtils.getStringRes(R.string.translation_y).let(::TrackingLabel),
            VideoUtils.getStringRes(R.string.translation_z).let(::TrackingLabel)
        )
    /**
     * The list the adapter shows; selectItem branches on which list it currently equals.
     */
    var currentItems: List<TrackingLabel> = translationItems
    /**
     * Read by the adapter when choosing colors, so a change needs a rebind, as setControlEnable
     * does.
     */
    private var enabled = true

    var adjust = TrackingTransform()
        private set

    /**
     * Declared after adjust, so it starts as a copy of the default transform. It is a separate
     * object, so in-place edits to adjust made by rulerCallback or RotateCallback never reach this
     * snapshot.
     */
    private var shownAdjust = copyAdjust()

    fun refreshAdjustView(adjust: TrackingTransform) {
        // Skips the work only when the incoming object matches both the stored transform and the
        // last snapshot. Example: the caller passes back the same object after rulerCallback
        // changed its translateX; it still equals this.adjust but no longer equals shownAdjust, so
        // the views refresh.
        if (adjust == shownAdjust && adjust == this.adjust) {
            return
        }
        runWhenViewCreated("refreshAdjustView") {
            this.adjust = adjust
            // Taken after the assignment, so the snapshot copies the new transform.
            shownAdjust = copyAdjust()
            translationItems[0].scale = adjust.translateX
            translationItems[1].scale = adjust.translateY
            translationItems[2].scale = adjust.translateZ

            // The stored rotation vector is converted to axis-angle form before the rotation
            // controller receives it.
            operator.applyTransformation(rotationVectorToAxisAngle(adjust.getRotates()))

            // The ruler shows a translation value only while a translation label is selected;
            // otherwise it is set to 0.
            val progress = if (translationItems.contains(selectedItem)) {
                selectedItem?.scale ?: return@runWhenViewCreated
            } else 0f
            rulerView.setProgress(progress, false, false)
        }
    }

    /** What the attach control view's updateAdjust does: the views show the given transform. */
    fun updateAdjust(adjust: TrackingTransform) = refreshAdjustView(adjust)

    /**
     * Copies field by field into a new instance, always reading from the current adjust property
     * rather than from any argument.
     */
    fun copyAdjust() = TrackingTransform().also { new ->
        val src = adjust
        new.translateX = src.translateX
        new.translateY = src.translateY
        new.translateZ = src.translateZ
        new.rotateX = src.rotateX
        new.rotateY = src.rotateY
        new.rotateZ = src.rotateZ
        new.scale = src.scale
    }

    var onResetListener: () -> Unit = {}

    /**
     * Exposed to Java callers as a plain public field instead of through a getter and setter.
     */
    @JvmField
    var resetListener: () -> Unit = {}

    override fun getLayoutId2(): Int {
        return R.layout.fragment_tracking_attach_adjust
    }

    /**
     * pos indexes currentItems, so a value outside 0 to 2 throws. notifyItemsChanged rebinds the
     * rows so the highlight moves to the new label.
     */
    fun selectItem(pos: Int) {
        if (currentItems == translationItems) {
            selectedItem = currentItems[pos]
            notifyItemsChanged()

            // the third argument keeps the ruler's default
            rulerView.setProgress(selectedItem!!.scale, false)
        } else if (currentItems == rotationItems) {

            selectedItem = currentItems[pos]
            notifyItemsChanged()

            // Rotation is applied as drag offsets, so the ruler starts from 0 for every rotation
            // axis.
            rulerView.setProgress(0f, false, false)
        }

    }


    override fun initViews(view: View) {
        menusView = view.findViewById(R.id.tracking_translation_menu)!!
        btnTranslation = view.findViewById(R.id.btn_translation)!!
        btnRotation = view.findViewById(R.id.btn_rotation)!!
        btnReset = view.findViewById(R.id.btn_reset)!!

        menusView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        menusView.adapter = MenuAdapter(VideoUtils.dpToPx(12f))
        // Taps are detected on the RecyclerView itself, so the item views need no click listeners
        // of their own.
        menusView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            private val gestureDetector =
                GestureDetectorCompat(menusView.context, object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        val child = menusView.findChildViewUnder(e.x, e.y)
                        if (child != null) {
                            val position = menusView.getChildLayoutPosition(child)
                            val holder = menusView.getChildViewHolder(child)
                            val defaultIndex = defaultPosition
                            selectItem(position)
                        }
                        return super.onSingleTapUp(e)
                    }

                    override fun onLongPress(e: MotionEvent) {
                        super.onLongPress(e)
                    }
                })

            // Intercepts only when the gesture detector reports that it consumed the event.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return gestureDetector.onTouchEvent(e)
            }
        })

        rulerView = view.findViewById(R.id.tracking_translation_ruler)!!

        btnRotation.setOnClickListener(TrackingTabClickListener(this));


        btnTranslation.setOnClickListener(TabNameClickListener(this));


        btnReset.setOnClickListener(AdjustClickListener(this));



        resetControls()


        // Reset is enabled and highlighted only while the parent reports that the preview is
        // shown.
        val scroller = this.parentFragment
        if (scroller is TrackingAttachControlFragment) {
            scroller.onSwitchPreviewListener = { show ->
                if (show) {
                    btnReset.isClickable = true;
                    btnReset.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_colors__select));
                } else {
                    btnReset.isClickable = false;
                    btnReset.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_colors_enable));
                }
            }
        }
    }

    private fun notifyItemsChanged() {
        // Rebinds every row, because both the old and the new highlight, and the enabled colors,
        // can change.
        menusView.adapter?.notifyItemRangeChanged(0, currentItems.size)
    }

    /**
     * Puts the fragment back in translation mode: translation tab emphasised, translation labels
     * listed, ruler driven by rulerCallback, first label selected.
     */
    fun resetControls() {


        btnRotation.alpha = 0.5f
        btnTranslation.alpha = 1f

        btnTranslation.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        btnRotation.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        currentItems = translationItems

        // the second argument keeps the ruler's default
        rulerView.setProgressInterval(20f)
        // Removes the rotation drag handler so ruler movement no longer rotates through the
        // operator.
        rulerView.removeOnProgressCallback(dragCallback)
        rulerView.removeScrollCallback(dragCallback)
        rulerView.addOnProgressCallback(rulerCallback)


        // Runs last, after currentItems is switched, so selectItem takes the translation branch
        // and the ruler shows the X value.
        selectItem(defaultPosition)
    }

    val rulerCallback = object : TrackingRulerView.ProgressCallback {
        override fun onProgress(progress: Float, stop: Boolean) {
            // Writes the ruler value into the selected label first, so the three copies below
            // include the new value.
            selectedItem?.scale = progress

            adjust.translateX = translationItems[0].scale
            adjust.translateY = translationItems[1].scale
            adjust.translateZ = translationItems[2].scale
            adjustListener?.onItemSelected(adjust, stop)

            // The stat event is sent once, when the drag stops, not on every intermediate
            // progress.
            if (stop) {
                val description = selectedItem?.label
                val fields = HashMap<String, String>()
                fields["name"] = CurrentTab.currentTag
                fields["tab"] = "位移"
                fields["bar"] = description.toString()
                TrackerHub.trackValues("Function_Bar_Set", fields)
            }
        }
    }


    val dragCallback = RulerDragCallback()

    inner class RulerDragCallback : TrackingRulerView.ProgressCallback, AbsDragView.ScrollCallback {
        // Once scrolling goes idle, the controller drops its selected axis.
        override fun onScrollIdle2() {
            operator.clearSticker()
        }

        private var lastProgress = 0f
        // Records the ruler value at drag start; onProgress measures from this baseline.
        override fun onScrollStart() {

            lastProgress = rulerView.currentProgress

            // indexOf gives -1 when no rotation label is selected, and then no axis is chosen.
            when (rotationItems.indexOf(selectedItem)) {
                0 -> operator.selectStickerType(0)
                1 -> operator.selectStickerType(1)
                2 -> operator.selectStickerType(2)


            }
        }

        override fun onScrolling(scrollX: Int, oldScrollX: Int, scrollY: Int, oldScrollY: Int) {
        }


        // lastProgress is not updated here, so diff is the total movement since the drag began.
        // Example: start at 10, progress 15 passes 5, then progress 18 passes 8.
        override fun onProgress(progress: Float, isChanged: Boolean) {
            val diff = progress - lastProgress
            operator.rotateBy(diff)
        }
    }


    /**
     * Drops the outside listeners once the views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adjustListener = null
        onResetListener = {}
    }

    /**
     * The flag is stored at once, but the view changes wait until the view exists.
     */
    fun setControlEnable(enable: Boolean) {
        if (enable == this.enabled) {
            return
        }
        this.enabled = enable
        runWhenViewCreated("setControlEnable") {
            rulerView.setDisable(!enable)

            menusView.alpha = if (enable) {
                1f
            } else {
                0.5f
            }
            notifyItemsChanged()
        }
    }

    private inner class RotateCallback : RotationListener {
        override fun refreshRotate(matrixState: MatrixState, isFromMatrix: Boolean, fromRotation: Boolean) {
            val array = matrixToRotationVector(matrixState.rotationMatrix)
            // adjust and the listener are updated only when isFromMatrix is true; fromRotation is
            // passed in the listener's second argument, the same slot rulerCallback uses for stop.
            if (isFromMatrix) {
                adjust.rotateX = array[0]
                adjust.rotateY = array[1]
                adjust.rotateZ = array[2]
                adjustListener?.onItemSelected(adjust, fromRotation)
            }
        }
    }

    /**
     * textSize set this way is in sp; the padding, already in pixels, goes on the left and right
     * only.
     */
    private fun createItemView(fontSize: Float, padding: Int) = TextView(context).apply {
        textSize = fontSize
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setPadding(padding, 0, padding, 0)
    }

    private inner class MenuItemHolder(fontSize: Float, padding: Int) : RecyclerView.ViewHolder(
        createItemView(fontSize, padding)
    )

    /**
     * itemPadding is in pixels, converted from 12 dp by the caller.
     */
    private inner class MenuAdapter(val itemPadding: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return currentItems.size
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            holder as MenuItemHolder
            val item = currentItems[position]
            val text = item.label
            // A row is bright only when it is selected and the controls are enabled; otherwise it
            // is dimmed.
            val active = item == selectedItem
            (holder.itemView as TextView).apply {
                setText(text)
                setTextColor(
                    VideoUtils.getColor(
                        if (active && enabled) {
                            R.color.white_90
                        } else {
                            R.color.white_30
                        }
                    )
                )
            }
        }

        /**
         * viewType is ignored: every row is a 12 sp TextView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MenuItemHolder(12f, itemPadding)
        }
    }

    companion object {
        /**
         * Index of the label selected on reset, the X axis.
         */
        const val defaultPosition: Int = 0
    }
}
