/*
 * Moves the handler's view on each frame of the "bottom out" animation: translationY is the
 * animated value times the measured height, so 1.0 shifts it one full height; animated values must
 * be Floats.
 */
package app.template.animation

import android.animation.ValueAnimator
import app.log.AppLog
import com.eltator.vanilla.template.animation.AnimatorHandler

class OutAnimatorUpdateListener(private val handler: AnimatorHandler) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation?.animatedValue as Float
        handler.view?.translationY = value * handler.measuredHeight
        AppLog.infoAll(
            AnimatorHandler::class.java.simpleName,
            "bottom out: $value , translationY:" + handler.view?.translationY
        )
    }
}
