/*
 * Contract for a clip operation: isAvailable tells whether it can run, and execute takes the
 * editor, record, matrix, an add-or-replace flag and a completion callback.
 */
package app.tordevia;

import android.app.Activity;
import android.graphics.Matrix;

import com.eltator.vanilla.activity.video.op.Record;

import app.video.effect.TimelineEditor;

public interface ClipOpHandler {
    void execute(Activity activity, TimelineEditor timelineEditor, Record record, Matrix matrix, Boolean addOrReplace, kotlin.jvm.functions.Function0<kotlin.Unit> onEditComplete);

    boolean isAvailable();
}
