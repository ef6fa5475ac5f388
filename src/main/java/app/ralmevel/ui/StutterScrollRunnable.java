/*
 * Walks the adapter presenter's display items in order and inspects words only inside
 * UtteranceWrapper entries. When a stutter word is found, the item's position and the word's index
 * within its wrapper are passed, together with the RecyclerView, to a GifHintIdleHandler. That
 * handler is queued on the main looper so it runs once the queue goes idle.
 */
package app.ralmevel.ui;

import android.os.Looper;
import android.os.MessageQueue;

import androidx.recyclerview.widget.RecyclerView;

import app.ralmevel.animation2.GifHintIdleHandler;

import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;

import ralmevel.selection.RalmeVelDisplayData;
import ralmevel.selection.UtteranceItem;
import ralmevel.selection.UtteranceWrapper;
import ralmevel.selection.WordWrapper;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class StutterScrollRunnable implements Runnable {
    public final RalmeVelAdapterPresenter presenter;

    public StutterScrollRunnable(RalmeVelAdapterPresenter ralmeVelAdapterPresenter) {
        this.presenter = ralmeVelAdapterPresenter;
    }

    // Finds the first stuttering word and hands its position to an idle handler.
    @Override
    public final void run() {
        RalmeVelAdapterPresenter owner = this.presenter;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        RalmeVelDisplayData displayData = owner.displayData;
        if (displayData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("displayData");
            throw null;
        }
        Iterator<UtteranceItem> it = displayData.data.iterator();
        // Counts every display item, groups and other types included, so the result is a position
        // in the display list rather than an editable utterance index.
        int utteranceIndex = 0;
        int wordIndex;
        while (true) {
            boolean hasNext = it.hasNext();
            // Reset on each pass, so wordIndex stays -1 unless the current wrapper holds a stutter
            // word.
            wordIndex = -1;
            if (!hasNext) {
                // If the items run out without a match, both indexes end up -1 and no handler is
                // queued.
                utteranceIndex = -1;
                break;
            }
            int nextUtteranceIndex = utteranceIndex + 1;
            UtteranceItem utteranceItem = it.next();
            if (utteranceItem instanceof UtteranceWrapper) {
                int index = 0;
                for (WordWrapper wordWrapper : ((UtteranceWrapper) utteranceItem).words) {
                    if (wordWrapper.word.isStutter()) {
                        wordIndex = index;
                        break;
                    }
                    index++;
                }
                if (wordIndex >= 0) {
                    // Example: items [group, wrapper with a stutter at word 2] end with
                    // utteranceIndex 1 and wordIndex 2.
                    break;
                }
            }
            utteranceIndex = nextUtteranceIndex;
        }
        if (utteranceIndex >= 0 && wordIndex >= 0) {
            // Always uses the main looper's queue, whichever thread runs this.
            MessageQueue queue = Looper.getMainLooper().getQueue();
            RecyclerView rv = owner.rv;
            if (rv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rv");
                throw null;
            }
            queue.addIdleHandler(new GifHintIdleHandler(rv, utteranceIndex, wordIndex));
        }
    }
}
