/*
 * Contract for an overlay element that draws itself, handles touches, and converts to and from an
 * Overlay record.
 */
package app.video.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.overlay.Overlay;

public interface OverlayItem {
    public void draw(Canvas canvas);
    public boolean onTouchEvent(MotionEvent event);
    public Overlay toOverlay(Overlay path);
    public void fromOverlay(@NonNull Overlay overlay);
}
