/*
 * Click handler for undo. It calls undo and then flush on the engine, moves the current record
 * from the undo stack to the redo stack, refreshes the buttons, logs an analytics event, and
 * restores the record now on top.
 */
package app.ralmevel.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class UndoClickListener implements View.OnClickListener {
    public final RalmeVelUndoPresenter owner;

    public UndoClickListener(RalmeVelUndoPresenter ralmeVelUndoPresenter) {
        this.owner = ralmeVelUndoPresenter;
    }

    @Override
    public final void onClick(View view) {
        RalmeVelUndoPresenter owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.coreEngine.undo();
        owner.coreEngine.flush();
        RalmeVelUndoPresenter.UndoRestoreListener undoRestoreListener = owner.listener;
        // pop throws on an empty stack; the button is enabled only while at least two records
        // exist, so clicks only arrive when a record can be popped.
        RalmeVelRecord mUndoRecord = owner.undoStack.pop();
        owner.redoStack.push(mUndoRecord);
        // Because undo needs two records before it is enabled, one record remains after the pop
        // for peek to return as the previous state.
        RalmeVelRecord undoRecord = owner.undoStack.peek();
        owner.updateButtons();
        Intrinsics.checkNotNullParameter("撤销", "function");
        HashMap hashMap = new HashMap();
        hashMap.put("name", "撤销");
        TrackerHub.INSTANCE.trackValues("TextCut_Edit_Use", hashMap);
        Intrinsics.checkNotNullExpressionValue(undoRecord, "restoreRecord");
        undoRestoreListener.onRestore(undoRecord.words);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
