/*
 * Receives events for touchable overlay clips: taps, deletion, editing, moves, transforms given
 * two matrices, selection, removal and tracking end. It also supplies the duration and the clip
 * list. The two tracking-item hooks do nothing by default.
 */
package app.overlay.handle;

import android.graphics.Matrix;

import app.media.library.video.touch.Touchable;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;

import java.util.List;

public interface ClipCallback {

    long getDuration();

    List<Touchable> getTouchClips();

    void onClipTapped(Touchable clip);

    void onClipDeleted(Touchable clip);

    void onClipEdited(Touchable clip);

    void onClipMoved(Touchable clip);

    void onClipTransformed(Touchable clip, Matrix M0, Matrix M1);

    void onClipSelected(Touchable clip);

    void onClipRemoved(Touchable clip);


    default void onItemAttached(AbsTracking3DItem item){

    }

    default void onItemDetached(AbsTracking3DItem item){

    }

    void onTrackingEnd();
}
