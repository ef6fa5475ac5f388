/*
 * Predicate over a rectangle, letting callers decide whether given bounds are accepted.
 */
package app.ui.misc.touch;

import android.graphics.Rect;

import androidx.annotation.Keep;

@Keep
public interface BoundsCheck {
    boolean accepts(Rect rect);
}
