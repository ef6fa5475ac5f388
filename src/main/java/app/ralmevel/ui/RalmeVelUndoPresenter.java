/*
 * Drives undo and redo for the word list with two stacks of snapshots, where the top of undoStack
 * is always the current state. recordState pushes a deep copy and empties the redo stack. The
 * click listeners move records between the stacks and restore the new top through the listener.
 * updateButtons ties the buttons' and hints' enabled state to the stack sizes and the enabled
 * flag, so it has to run after every stack change.
 */
package app.ralmevel.ui;

import android.app.Activity;
import android.view.View;

import app.web.bridge.timeline.CoreEngine;

import com.eltator.vanilla.R;
import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class RalmeVelUndoPresenter implements UndoStateListener {

    public final CoreEngine coreEngine;
    public final UndoRestoreListener listener;

    public final Stack<RalmeVelRecord> undoStack;
    public final Stack<RalmeVelRecord> redoStack;

    public final View undoButton;
    public final View redoButton;
    public final View undoHintView;
    public final View redoHintView;

    public boolean enabled;

    public interface UndoRestoreListener {
        void onRestore(List<RecognizeWordData> words);
    }

    public final void updateButtons() {
        // Undo needs at least two records, because after popping, a record must remain to restore.
        // Example: one record means undo stays disabled.
        final boolean undoEnabled = undoStack.size() > 1 && enabled;
        undoButton.setEnabled(undoEnabled);
        undoHintView.setEnabled(undoEnabled);

        // Redo needs at least one entry; recordState empties this stack, so any new edit cancels
        // pending redos.
        final boolean redoEnabled = redoStack.size() > 0 && enabled;
        redoButton.setEnabled(redoEnabled);
        redoHintView.setEnabled(redoEnabled);
    }

    @Override
    public void enable() {
        this.enabled = true;
        updateButtons();
    }

    @Override
    public void disable() {
        this.enabled = false;
        updateButtons();
    }

    @Override
    public void recordState(List<RecognizeWordData> list) {
        Intrinsics.checkNotNullParameter(list, "words");
        // Each word's cloneWord() result goes into a new list, so the record does not share the
        // caller's list.
        final ArrayList<RecognizeWordData> arrayList = new ArrayList<>();
        for (RecognizeWordData recognizeWordData : list) {
            arrayList.add(recognizeWordData.cloneWord());
        }
        // The pushed snapshot becomes the top, the state that the next undo steps back from.
        this.undoStack.push(new RalmeVelRecord(arrayList));
        this.redoStack.clear();
        updateButtons();
    }

    public RalmeVelUndoPresenter(Activity activity, CoreEngine mCoreEngine, UndoRestoreListener mListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(mCoreEngine, "mCoreEngine");
        Intrinsics.checkNotNullParameter(mListener, "mListener");
        this.coreEngine = mCoreEngine;
        this.listener = mListener;
        this.undoStack = new Stack<>();
        this.redoStack = new Stack<>();
        this.undoButton = activity.findViewById(R.id.undoButton);
        this.redoButton = activity.findViewById(R.id.redoButton);
        this.undoHintView = activity.findViewById(R.id.undoHintViewView);
        this.redoHintView = activity.findViewById(R.id.redoHintViewView);
        // The buttons are not refreshed here; their enabled state changes only on the first
        // updateButtons call.
        this.enabled = true;

        // The listeners keep a reference to this presenter and change its stacks directly.
        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));
    }
}
