/*
 * Touch contract for a timeline view: hit-tests a point to a selectable entity and reports whether
 * entities are shown, editable or suspended. getTouchType returns null unless overridden.
 */
package app.video.render.track;

import android.view.MotionEvent;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.widget.seek.module.IToucher;

/**
 * Touch operations
 */
public interface Toucher <CLIP extends Clip> {

    default IToucher.TYPE getTouchType(MotionEvent event) {
        return null;
    }

    boolean isDisplayed(ISelectable entity);

    boolean isEditable(ISelectable v);

    boolean isSuspend();

    ISelectable getSelectableAt(float x, float y);
}
