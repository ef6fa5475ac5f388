/*
 * A FrameLayout that shows the chosen selections in a horizontal list and slides between three
 * vertical positions (hidden, half, full) by animating its translationY. updateData, addSelection
 * and removeSelection change the adapter's list and a count of non-template AlbumVideo selections,
 * then refresh the title, the import button and the RalmeVel row, and call
 * updateSelectViewVisibility to choose the position. Each position change sets boxState first,
 * then runs a 200 ms animator whose end or cancel applies bindBoxState. lockBox freezes the
 * position until it is unlocked.
 */
package com.eltator.vanilla.activity.album.selection

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.adapter.MaterialSelectAdapter
import com.eltator.vanilla.activity.album.bean.Selection
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem
import com.eltator.vanilla.activity.video.menu.layer.RecyclerItemMarginDecoration
import app.log.AppLog
import app.core.common.util.ui.touch.PressFeedbackListener
import app.album.selection.BoxTranslateListener
import app.core.VideoUtils

class SelectionBoxView @JvmOverloads constructor(
  context: Context, attributeSet: AttributeSet? = null,
  def: Int = 0, defS: Int = 0
) : FrameLayout(context, attributeSet, def, defS),
  MaterialSelectAdapter.MaterialDeleteListener {

  private val listAdapter = MaterialSelectAdapter(context, this)
  private var boxState = BOX_HIDE

  /**
   * How far the box shows in the half state. The half state sits at fullBoxVisibleHeight minus
   * this, e.g. 118dp - 45dp = 73dp below its full position.
   */
  private var halfBoxVisibleHeight = VideoUtils.dpToPx(45f).toFloat()
  private var fullBoxVisibleHeight = VideoUtils.dpToPx(118f).toFloat()

  /**
   * Recomputed by updateViewState. While false, the row ignores taps, is drawn unchecked and dim,
   * and import reports false.
   */
  private var isRalmeVelEnable = true

  private val selectionView: View
  private val headerView: FrameLayout
  private val mImportBtn: View
  private val bodyView: FrameLayout
  private val llRalmeVel: LinearLayout
  private val imgCheckRalmeVel: ImageView
  private val tvRalmeVel: TextView
  private val listView: RecyclerView
  private val titleView: TextView
  private val closeBtn: ImageView

  init {
    // With this view as root, inflate attaches the layout to the box and returns the box itself,
    // so the lookups below search this view.
    selectionView = inflate(context, R.layout.view_selection_box, this)
    headerView = selectionView.findViewById(R.id.selection_header)!!
    bodyView = selectionView.findViewById(R.id.selection_body)!!
    llRalmeVel = selectionView.findViewById(R.id.llRalmeVel)!!
    imgCheckRalmeVel = selectionView.findViewById(R.id.imgCheckRalmeVel)!!
    tvRalmeVel = selectionView.findViewById(R.id.tvRalmeVel)!!
    listView = selectionView.findViewById(R.id.select_box_recycler)!!
    listView.layoutManager =
      LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    listView.addItemDecoration(RecyclerItemMarginDecoration(context).apply {
      spacing = listView.resources.getDimension(R.dimen.dp_2_5).toInt()
    })
    listView.adapter = listAdapter
    titleView = selectionView.findViewById(R.id.tv_select_title)!!
    mImportBtn = selectionView.findViewById<View>(R.id.tvImport)!!.apply {
      setOnTouchListener(object : PressFeedbackListener() {
        override fun performPress(view: View?) {
          // With an empty list it logs and skips the callback.
          if (listAdapter.itemCount <= 0) {
            AppLog.error(
              "SelectionBoxView", "There are not materials were selected, but import " +
                "button was click"
            )
            return
          }
          // True only when the row is both enabled and checked; a stored check on a disabled row
          // is passed as false.
          importListener?.invoke(isRalmeVelEnable && isRalmeVelCheck)
        }
      })
    }
    closeBtn = selectionView.findViewById<ImageView>(R.id.close)!!.apply {
      this.setOnClickListener {
        onExpandClick()
      }
    }
    // The fast-clip row always starts hidden; isRalmeVelShow shows it later.
    llRalmeVel.visibility = View.GONE
    llRalmeVel.setOnClickListener {
      // A locked row keeps its check state against taps, but the isRalmeVelCheck setter can still
      // change it.
      if (isRalmeVelLock) {
        return@setOnClickListener
      }
      if (!isRalmeVelEnable) {
        return@setOnClickListener
      }
      isRalmeVelCheck = !isRalmeVelCheck
      updateRalmeVelCheckBox()
    }
    titleView.setOnClickListener { onExpandClick() }

    // Puts the box in its starting hidden state: list gone and shifted down by
    // fullBoxVisibleHeight.
    bindBoxState()
  }

  /**
   * Draws the row from isRalmeVelEnable and isRalmeVelCheck. The disabled branch changes only the
   * look, so enabling again shows the stored check state.
   */
  private fun updateRalmeVelCheckBox() {
    if (isRalmeVelEnable) {
      if (isRalmeVelCheck) {
        imgCheckRalmeVel.setImageDrawable(resources.getDrawable(R.drawable.ic_fast_upload_check_activated))
      } else {
        imgCheckRalmeVel.setImageDrawable(resources.getDrawable(R.drawable.ic_fast_upload_check))
      }
      tvRalmeVel.setTextColor(resources.getColor(R.color.color_fff1b6))
    } else {
      imgCheckRalmeVel.setImageDrawable(resources.getDrawable(R.drawable.ic_fast_upload_check))
      tvRalmeVel.setTextColor(resources.getColor(R.color.black18_40))
    }
  }

  var importListener: ((processRalmeVel: Boolean) -> Unit)? = null

  var deletedListener: MaterialSelectAdapter.MaterialDeleteListener? = null

  var onTranslationChangeListener: BoxTranslateListener? = null

  var isRalmeVelCheck: Boolean = false
    set(value) {
      field = value
      updateRalmeVelCheckBox()
    }

  var isRalmeVelShow: Boolean = false
    set(value) {
      llRalmeVel.visibility = if (value) View.VISIBLE else View.GONE
      field = value
    }

  var isRalmeVelLock: Boolean = false

  private var isLocked: Boolean = false

  /**
   * Counts selections holding a non-template AlbumVideo. addSelection and removeSelection
   * adjust it; updateData recounts it for the new list.
   */
  private var selectedAllowRalmeVelCount = 0

  /**
   * Replaces the whole list and recounts. Example: 3 selections with 2 qualifying videos gives a
   * count of 2, so updateViewState disables the row.
   */
  fun updateData(selections: List<Selection?>) {
    listAdapter.selections.clear()
    listAdapter.selections.addAll(selections)
    // Null selections and null items count as not qualifying.
    selectedAllowRalmeVelCount = selections.count { checkAlbumItemAllowRalmeVel(it?.selectedItem) }
    listAdapter.notifyDataSetChanged()
    updateViewState(selections)
    updateSelectViewVisibility()
  }

  private var stateAnimator: ValueAnimator? = null

  /**
   * In the half state it slides to the new offset at once. In the other states the value is used
   * the next time halfBox runs.
   */
  fun setHalfBoxVisibleHeight(visibleHeight: Float) {
    this.halfBoxVisibleHeight = visibleHeight
    if (boxState == BOX_HALF) {
      startStateAnimator(fullBoxVisibleHeight - visibleHeight) {
        bindBoxState()
      }
    }
  }

  /**
   * Applies the final layout for boxState. Animators call it on end or cancel, so translationY
   * snaps to the exact target and the list appears or hides only after the slide. The hidden state
   * leaves the close icon as it was.
   */
  private fun bindBoxState() {
    when (boxState) {
      BOX_HIDE -> {
        listView.visibility = View.GONE
        translationY = fullBoxVisibleHeight
      }
      BOX_HALF -> {
        listView.visibility = View.GONE
        translationY = fullBoxVisibleHeight - halfBoxVisibleHeight
        closeBtn.setImageResource(R.drawable.ic_selection_expand)
      }
      BOX_FULL -> {
        listView.visibility = View.VISIBLE
        translationY = 0f
        closeBtn.setImageResource(R.drawable.ic_selection_close)
      }
    }
  }


  private fun checkAlbumItemAllowRalmeVel(item: IAlbumItem?): Boolean {
    return item is AlbumVideo && !item.isTemplate
  }

  private fun updateViewState(selections: List<Selection?>) {
    if (selections.isEmpty()) {
      titleView.text = ""
      mImportBtn.isEnabled = false
    } else {
      titleView.text = context.getString(
        R.string.music_selected_story,
        selections.size
      )
      mImportBtn.isEnabled = true
    }
    // The row is enabled only when every selection qualifies. An empty list gives 0 == 0 and
    // leaves it enabled.
    isRalmeVelEnable = selections.size == selectedAllowRalmeVelCount
    updateRalmeVelCheckBox()
  }

  /**
   * Title and close-button taps toggle between half and full; in the hidden state they do nothing.
   */
  private fun onExpandClick() {
    when (boxState) {
      BOX_HALF -> {
        fullBox()
      }
      BOX_FULL -> {
        halfBox()
      }
      else -> {
      }
    }
  }

  /**
   * Out-of-range indexes are ignored. With noNotify the count is still updated, but the adapter,
   * title, button and position are left for the caller to refresh.
   */
  fun removeSelection(index: Int, noNotify: Boolean) {
    if (index < 0 || index >= listAdapter.selections.size) {
      return
    }
    val removed = listAdapter.selections.removeAt(index)
    if (checkAlbumItemAllowRalmeVel(removed?.selectedItem)) {
      selectedAllowRalmeVelCount--
    }
    if (noNotify) {
      return
    }
    listAdapter.notifyItemRemoved(index)
    updateViewState(listAdapter.selections)
    updateSelectViewVisibility()
  }

  fun addSelection(selection: Selection?) {
    if (checkAlbumItemAllowRalmeVel(selection?.selectedItem)) {
      selectedAllowRalmeVelCount++
    }
    listAdapter.selections.add(selection)
    // The item that was last before the add is rebound as well. Example: adding to 2 items inserts
    // at 2 and changes 1.
    val index = listAdapter.selections.size - 1
    val preIndex = index - 1
    listAdapter.notifyItemInserted(index)
    if (preIndex >= 0) {
      listAdapter.notifyItemChanged(preIndex)
    }
    updateViewState(listAdapter.selections)
    updateSelectViewVisibility()
  }

  /**
   * boxState changes before the slide, so a later call during the animation sees the new state.
   */
  fun fullBox() {
    if (isLocked) {
      return
    }
    boxState = BOX_FULL
    startStateAnimator(0f) {
      bindBoxState()
    }
  }

  fun halfBox() {
    if (isLocked) {
      return
    }
    boxState = BOX_HALF
    startStateAnimator(fullBoxVisibleHeight - halfBoxVisibleHeight) {
      bindBoxState()
    }
  }

  fun hideBox() {
    if (isLocked) {
      return
    }
    boxState = BOX_HIDE
    startStateAnimator(fullBoxVisibleHeight) {
      bindBoxState()
    }
  }

  /**
   * While locked, the position methods and updateSelectViewVisibility return early. Unlocking does
   * not re-check the position until one of them runs again.
   */
  fun lockBox(locked: Boolean) {
    this.isLocked = locked
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Cancelling runs the finish listener, so the box snaps to the layout for its current state
    // before the listeners are dropped.
    stopStateAnimator()
  }

  override fun onMaterialDelete(data: Selection) {
    deletedListener?.onMaterialDelete(data)
  }

  /**
   * From hidden, a non-empty list opens the half state and an empty one hides again. From half or
   * full, only an empty list changes the position, to hidden.
   */
  fun updateSelectViewVisibility() {
    if (isLocked) {
      return
    }
    when (boxState) {
      BOX_HIDE -> {
        if (listAdapter.itemCount > 0) {
          halfBox()
        } else {
          hideBox()
        }
      }

      BOX_HALF -> {
        if (listAdapter.itemCount <= 0) {
          hideBox()
        }
      }

      BOX_FULL -> {
        if (listAdapter.itemCount <= 0) {
          hideBox()
        }
      }
    }
  }

  private fun startStateAnimator(target: Float, onFinish: () -> Unit) {
    // Listeners are removed before the cancel so the old animator's finish does not run
    // bindBoxState. Since boxState has already changed, that would snap straight to the new
    // target.
    stateAnimator?.removeAllListeners()
    stopStateAnimator()
    // It starts from the current translationY, so an interrupted slide continues from where it
    // stopped.
    ValueAnimator.ofFloat(translationY, target).apply {
      duration = 200L
      addUpdateListener {
        translationY = it.animatedValue as Float
      }
      addListener(AnimationFinishListener(onFinish))
      start()
      stateAnimator = this
    }
  }

  private fun stopStateAnimator() {
    stateAnimator?.let {
      it.cancel()
      it.removeAllListeners()
    }
    stateAnimator = null
  }

  /**
   * Every change, including each animation frame and each bindBoxState snap, is reported before it
   * is applied, with the range fullBoxVisibleHeight down to 0.
   */
  override fun setTranslationY(translationY: Float) {
    onTranslationChangeListener?.onTranslate(translationY, fullBoxVisibleHeight, 0f)
    super.setTranslationY(translationY)
  }

  /**
   * End and cancel both call onFinish. A ValueAnimator that is cancelled also reports end, so
   * onFinish can run twice; bindBoxState gives the same result each time.
   */
  class AnimationFinishListener(val onFinish: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
      onFinish()
    }

    override fun onAnimationCancel(animation: Animator) {
      onFinish()
    }

    override fun onAnimationStart(animation: Animator) {
    }

  }

  companion object {
    /**
     * Values of boxState; the larger the value, the more of the box is shown.
     */
    private const val BOX_FULL = 2
    private const val BOX_HALF = 1
    private const val BOX_HIDE = 0
  }
}
