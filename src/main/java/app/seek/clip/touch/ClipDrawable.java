/*
 * Contract for drawing clip visuals onto a Canvas; draw returns a boolean.
 */
package app.seek.clip.touch;

import android.graphics.Canvas;

import com.eltator.library.video.bean.clip.Clip;

public interface ClipDrawable<CLIP extends Clip> {
    boolean draw(Canvas canvas);
}
