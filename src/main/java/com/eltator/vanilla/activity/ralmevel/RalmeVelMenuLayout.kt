/*
 * A menu overlay that inflates a three-button bar and animates it between a taller expanded state,
 * with labels shown, and a shorter narrowed state, with labels collapsed to zero height. Public
 * expand and narrow calls pass through changeMode, which drops a request when the mode is
 * unchanged or that mode has used up its show quota. The accepted requests post an animViews call
 * that drives a list of FloatUpdater objects from one shared 0→1 animator. A separate animator
 * gives a short press-scale pulse to one button. The pulse is skipped while the expand animator
 * runs and is cancelled whenever a new expand or narrow starts.
 */
package com.eltator.vanilla.activity.ralmevel

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.VideoUtils
import app.log.AppLog
import com.eltator.vanilla.R
import kotlin.math.max

/*
 * 快剪菜单布局，扩展、收缩
 */

class RalmeVelMenuLayout : FrameLayout {

    companion object {
        private const val TAG = "RalmeVelMenuLayout"
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // An empty listener makes this layout consume clicks, so touches on its empty area do not
        // reach views beneath it.
        setOnClickListener {} // 空实现，防止误点击其他层级

        /* 重置所有展开次数 */
        ModeEnum.values().forEach(ModeEnum::resetShowCount)
    }

    /* -------------------- 动画 ---------------------- */

    private val expandHeight = VideoUtils.dpToPx(100f) // 展开高度
    private val narrowHeight = VideoUtils.dpToPx(88f) // 收缩高度
    private val expandTxtHeight = VideoUtils.dpToPx(23f) // 展开时，文字高度

    private val expandAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f) // 扩展与收缩动画
    private val btnScaleAnimator: ValueAnimator = ValueAnimator.ofFloat(1f, 0.7f, 1f) // 缩放动画

    /* 更新一组动画 */
    private fun animViews(updaters: Array<FloatUpdater>, onEnd: () -> Unit = {}) {
        btnScaleAnimator.cancel() // 取消按钮动画

        // Listeners are removed before cancel because CallbackListener fires onEnd on cancel too.
        // Without this, an interrupted narrow would still apply its deferred select text.
        expandAnimator.removeAllUpdateListeners()
        expandAnimator.removeAllListeners()
        expandAnimator.cancel()

        expandAnimator.addUpdateListener {
            val factor = it.animatedValue.toString().toFloat()
            updaters.forEach { updater ->
                updater.onUpdate(factor)
            }
        }

        expandAnimator.addListener(CallbackListener(onEnd))
        expandAnimator.setDuration(300).start()
    }

    /**
     * Clears the listeners before cancelling, so a pending onEnd does not touch views after the
     * layout is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        expandAnimator.removeAllUpdateListeners()
        expandAnimator.removeAllListeners()
        expandAnimator.cancel()
    }

    /* -------------------- 按钮缩放 ---------------------- */

    fun scaleSelectBtn() {
        post { scaleView(btnSelect) }
    }

    fun scaleResumeBtn() {
        post { scaleView(btnResume) }
    }

    fun scaleDeleteBtn() {
        post { scaleView(btnDelete) }
    }

    private fun scaleView(view: View) {
        // Cancel comes before clearing listeners here, so the previous ScaleResetListener resets
        // the previously pulsed button to scale 1 before another button takes over.
        if (expandAnimator.isRunning) return // 点击展开动画期间不允许执行缩放动画
        btnScaleAnimator.cancel()
        btnScaleAnimator.removeAllUpdateListeners()
        btnScaleAnimator.removeAllListeners()
        btnScaleAnimator.addUpdateListener {
            val factor = it.animatedValue.toString().toFloat()
            view.scaleX = factor
            view.scaleY = factor
        }
        btnScaleAnimator.addListener(ScaleResetListener(view, view))
        btnScaleAnimator.setDuration(300).start()
    }

    /* -------------------- 包含的子布局 ---------------------- */

    init {
        // 加载菜单布局
        View.inflate(context, 2131493114, this)
    }

    /**
     * These lookups run after the init block above has inflated the layout. Property initializers
     * and init blocks execute in declaration order.
     */
    private val menuContainer: View = requireViewById(R.id.container_menu)

    val btnDelete: LinearLayout = requireViewById(R.id.btn_delete)
    private val imgDelete: ImageView = requireViewById(R.id.img_delete)
    private val txtDelete: TextView = requireViewById(R.id.txt_delete)

    val btnResume: LinearLayout = requireViewById(R.id.btn_resume)
    private val imgResume: ImageView = requireViewById(R.id.img_resume)
    private val txtResume: TextView = requireViewById(R.id.txt_resume)

    val btnSelect: LinearLayout  = requireViewById(R.id.btn_select)
    private val imgSelect: ImageView = requireViewById(R.id.img_select)
    val txtSelect: TextView = requireViewById(R.id.txt_select)

    /* -------------------- 私有方法 ---------------------- */

    /* 修改模式 */
    private var currentMode : ModeEnum? = null
    /**
     * Returns false, without touching the quota, for a repeat of the current mode or an exhausted
     * mode. For example, EXPAND_ALL allows one show: the first expandLayout sets its count to 1,
     * and after a narrow, a later expandLayout is refused because 1 < 1 fails.
     */
    private fun changeMode(newMode: ModeEnum): Boolean {
        AppLog.infoAll(TAG, "changeMode: from = $currentMode, to = $newMode")
        if (newMode == currentMode) return false
        if (!newMode.showEnable()) return false
        currentMode = newMode
        newMode.showOnetime()
        return true
    }

    private fun setBtnEnable(view: View, isEnable: Boolean) {
        view.isEnabled = isEnable
        // Disabled buttons are dimmed to 0.2 opacity as well as made unclickable.
        view.alpha = if (isEnable) 1f else 0.2f
    }

    /* -------------------- 对外方法 ---------------------- */

    fun setAllBtnEnable(isEnable: Boolean) {
        setBtnEnable(btnSelect, isEnable)
        setBtnEnable(btnDelete, isEnable)
        setBtnEnable(btnResume, isEnable)
    }

    fun setSelectBtnEnable(isEnable: Boolean) {
        setBtnEnable(btnSelect, isEnable)
    }

    fun setDeleteBtnEnable(isEnable: Boolean) {
        setBtnEnable(btnDelete, isEnable)
    }

    fun setResumeBtnEnable(isEnable: Boolean) {
        setBtnEnable(btnResume, isEnable)
    }

    /* 展开布局 */
    fun expandLayout() {

        if (!changeMode(ModeEnum.EXPAND_ALL)) return


        // Labels are restored to full opacity because EXPAND_SELECT fades the resume and delete
        // labels down to 0.
        txtSelect.alpha = 1f
        txtResume.alpha = 1f
        txtDelete.alpha = 1f

        // Posting lets the current heights be read after any pending layout pass.
        post {
            animViews(
                arrayOf(
                    HeightAnimator(menuContainer, menuContainer.height, expandHeight),
                    HeightAnimator(txtSelect, txtSelect.height, expandTxtHeight),
                    HeightAnimator(txtResume, txtResume.height, expandTxtHeight),
                    HeightAnimator(txtDelete, txtDelete.height, expandTxtHeight)
                ))
        }
    }

    /* 展开布局，更换选择按钮文字、图标 */
    fun expandLayoutWithSelectBtn(resId: Int, selectText: String) {
        // Icon and text are applied before the mode check, so they change even when the expand
        // itself is refused.
        imgSelect.setImageResource(resId)
        txtSelect.text = selectText

        if (!changeMode(ModeEnum.EXPAND_SELECT)) return

        post {
            animViews(
                arrayOf(
                    HeightAnimator(menuContainer, menuContainer.height, expandHeight),
                    HeightAnimator(txtSelect, txtSelect.height, expandTxtHeight),
                    HeightAnimator(txtResume, txtResume.height, expandTxtHeight),
                    HeightAnimator(txtDelete, txtDelete.height, expandTxtHeight),
                    object : FloatUpdater {
                        override fun onUpdate(factor: Float) {
                            txtResume.alpha = 1 - factor
                            txtDelete.alpha = 1 - factor
                        }
                    }
                ))
        }
    }

    /* 收缩布局，动画结束后更换选择按钮文字 */
    fun narrowLayout(resId: Int, selectText: String) {
        // Only the icon changes immediately. The text is swapped in onEnd, which also runs if this
        // narrow is interrupted by the next animation.
        imgSelect.setImageResource(resId)
        if (!changeMode(ModeEnum.NARROW_ALL)) return

        post {
            animViews(
                arrayOf(
                    HeightAnimator(menuContainer, menuContainer.height, narrowHeight),
                    HeightAnimator(txtSelect, txtSelect.height, 0),
                    HeightAnimator(txtResume, txtResume.height, 0),
                    HeightAnimator(txtDelete, txtDelete.height, 0)
                )) {
                txtSelect.text = selectText
            }
        }
    }

    /* -------------------- 辅助对象 ---------------------- */

    /* 函数型接口，浮点数更新 */
    fun interface FloatUpdater {
        /**
         * Receives the animator fraction, from 0 at the start of the 300 ms run to 1 at its end.
         */
        fun onUpdate(factor: Float)
    }

    /* 动画监听简化，Cancel、End => callback */
    private class CallbackListener(val onEnd: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator) = Unit
        override fun onAnimationEnd(p0: Animator) = onEnd()
        override fun onAnimationCancel(p0: Animator) = onEnd()
        override fun onAnimationStart(p0: Animator) = Unit
    }

    /**
     * Interpolates linearly. For example, with a start of 88, an end of 0 and a factor of 0.5, the
     * height is 88 + (0 − 88) × 0.5 = 44.
     */
    private inner class HeightAnimator(val view: View, val startHeight: Int, val endHeight: Int) :
        FloatUpdater {

        override fun onUpdate(factor: Float) {
            val newH : Int = (startHeight + (endHeight - startHeight) * factor).toInt()
            // Clamped at zero so the height can never be negative.
            view.layoutParams.height = max(0, newH)
            view.requestLayout()
        }
    }

    private class ScaleResetListener(private val endView: View, private val cancelView: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(p0: Animator) = Unit
        override fun onAnimationEnd(p0: Animator) {
            endView.scaleX = 1f
            endView.scaleY = 1f
        }

        override fun onAnimationCancel(p0: Animator) {
            cancelView.scaleX = 1f
            cancelView.scaleY = 1f
        }

        override fun onAnimationStart(p0: Animator) {}
    }



    /**
     * consumedShowCount is mutable state on shared enum constants. It persists until
     * resetShowCount is called, which the shown code does only in the constructor.
     */
    enum class ModeEnum(private var consumedShowCount: Int = 0, private val maxShowCount: Int) {
        EXPAND_ALL(maxShowCount = 1),
        /**
         * Uses Int.MAX_VALUE as the cap, so narrowing is never refused by quota, only by being the
         * current mode.
         */
        NARROW_ALL(maxShowCount = Int.MAX_VALUE),
        EXPAND_SELECT(maxShowCount = 1),
        ;

        fun resetShowCount() {
            consumedShowCount = 0
        }

        fun showEnable() : Boolean {
            return consumedShowCount < maxShowCount
        }

        fun showOnetime() {
            ++consumedShowCount
        }
    }
}
