/*
 * Click handler for redo. It calls release and then flush on the engine, moves the top redo record
 * onto the undo stack, refreshes the buttons, logs an analytics event, and restores the words of
 * the moved record.
 */
package app.ralmevel.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class RedoClickListener implements View.OnClickListener {
    public final RalmeVelUndoPresenter owner;

    public RedoClickListener(RalmeVelUndoPresenter ralmeVelUndoPresenter) {
        this.owner = ralmeVelUndoPresenter;
    }

    @Override
    public final void onClick(View view) {
        RalmeVelUndoPresenter owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.coreEngine.release();
        owner.coreEngine.flush();
        RalmeVelUndoPresenter.UndoRestoreListener undoRestoreListener = owner.listener;
        // pop throws on an empty stack; updateButtons disables the button whenever redoStack is
        // empty, so clicks only arrive when there is an entry.
        RalmeVelRecord mRedoRecord = owner.redoStack.pop();
        owner.undoStack.push(mRedoRecord);
        // peek returns the record that was just pushed, so the restored state is the redone one.
        RalmeVelRecord redoRecord = owner.undoStack.peek();
        owner.updateButtons();
        Intrinsics.checkNotNullParameter("取消撤销", "function");
        HashMap hashMap = new HashMap();
        hashMap.put("name", "取消撤销");
        TrackerHub.INSTANCE.trackValues("TextCut_Edit_Use", hashMap);
        Intrinsics.checkNotNullExpressionValue(redoRecord, "restoreRecord");
        undoRestoreListener.onRestore(redoRecord.words);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
