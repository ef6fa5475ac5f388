/*
 * Fragment for adjusting a tracked layer's rotation one axis at a time, with the axis chosen by
 * tapping the X, Y or Z title. initViews binds the views, then wires the ruler, the title clicks
 * and the gesture view, so it must run before any other member touches the lateinit views. A ruler
 * drag starts a rotation on the selected axis, feeds progress offsets into the gesture view and
 * ends it when scrolling goes idle. Rotation vectors reported by the gesture view are passed on to
 * onRotateVectorListener.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.rotation

import android.view.View
import android.widget.TextView
import app.core.VideoUtils
import tracking.rotation.RotationModeOneClickListener
import tracking.rotation.RotationModeTwoClickListener
import tracking.rotation.RotationModeZeroClickListener
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.scroll.AbsDragView
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.rotation.gesture.RotationGestureView
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.view.TrackingRulerView

class TrackingRotationFragment : AbsFragment() {

  companion object {

    const val DEFAULT_AXIS = 0

  }

  /**
   * Reading any of these before initViews has run throws UninitializedPropertyAccessException.
   */
  lateinit var titleXView: TextView
  lateinit var titleYView: TextView
  lateinit var titleZView: TextView
  lateinit var rotationRuler: TrackingRulerView
  lateinit var rotationGestureView: RotationGestureView

  /**
   * 0, 1 and 2 select X, Y and Z. Any other value highlights no title and starts no rotation.
   */
  @JvmField
  var axis = DEFAULT_AXIS
  /**
   * Defaults to a no-op, so the gesture view can forward events before a real listener is
   * assigned.
   */
  var onRotateVectorListener: (FloatArray, Boolean) -> Unit = { _: FloatArray, _: Boolean -> }

  fun updateAxisTextColors() {

    // The selected axis title gets white_100 and the other two get white_50.
    titleXView.setTextColor(if (axis == DEFAULT_AXIS) VideoUtils.getColor(R.color.white_100) else VideoUtils.getColor(R.color.white_50))
    titleYView.setTextColor(if (axis == 1) VideoUtils.getColor(R.color.white_100) else VideoUtils.getColor(R.color.white_50))
    titleZView.setTextColor(if (axis == 2) VideoUtils.getColor(R.color.white_100) else VideoUtils.getColor(R.color.white_50))

  }

  override fun getLayoutId2(): Int = R.layout.fragment_tracking_adjust_rotation

  override fun onDestroyView() {
    super.onDestroyView()
    rotationGestureView.release()
  }

  override fun initViews(view: View) {

    titleXView = view.findViewById(R.id.title_x)!!
    titleYView = view.findViewById(R.id.title_y)!!
    titleZView = view.findViewById(R.id.title_z)!!
    rotationRuler = view.findViewById(R.id.rotation_ruler)!!
    rotationGestureView = view.findViewById(R.id.rotation_gesture_view)!!
    rotationRuler.setProgressInterval(10f)
    // One instance serves both roles, so the lastProgress stored at scroll start is the one
    // onProgress reads.
    val callback = RulerCallback()
    rotationRuler.addOnProgressCallback(callback)
    rotationRuler.addScrollCallback(callback)
    titleXView.setOnClickListener(RotationModeZeroClickListener(this))
    titleYView.setOnClickListener(RotationModeOneClickListener(this))
    titleZView.setOnClickListener(RotationModeTwoClickListener(this))
    // Forwarding through a lambda, rather than handing over the current value, means a listener
    // assigned to the fragment later still receives events.
    rotationGestureView.onRotateVectorListener = { axisVector, z ->
      onRotateVectorListener.invoke(axisVector, z)
    }
    updateAxisTextColors()

  }

  inner class RulerCallback : TrackingRulerView.ProgressCallback, AbsDragView.ScrollCallback {

    var lastProgress = 0f

    /**
     * Stores the ruler's progress as the base for the whole drag.
     */
    override fun onScrollStart() {
      lastProgress = rotationRuler.currentProgress
      when (axis) {
        0 -> rotationGestureView.startAxisXRotate()
        1 -> rotationGestureView.startAxisYRotate()
        2 -> rotationGestureView.startAxisZRotate()
      }
    }

    // Rotates by the offset from the progress at scroll start.
    override fun onProgress(progress: Float, fromUser: Boolean) {
      // lastProgress is not updated here. With a start of 30, progress 45 gives 15 and a later 50
      // gives 20.
      val diff = progress - lastProgress
      rotationGestureView.axisRotate(diff)
    }

    override fun onScrolling(x: Int, y: Int, oldx: Int, oldy: Int) = Unit

    /**
     * Ends the axis rotation begun in onScrollStart.
     */
    override fun onScrollIdle2() {
      rotationGestureView.endAxisRotate()
    }

  }

}
