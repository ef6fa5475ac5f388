/*
 * Common view over a single utterance or a group: its utterances, words and in point, and its
 * deleted, active, stutter and checked state.
 */
package ralmevel.selection;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface UtteranceItem {

    @NotNull
    List<UtteranceWrapper> getUtterances();

    long getInPoint();

    @NotNull
    List<WordWrapper> getWords();

    boolean isFullyDeleted();

    boolean isFullyActive();

    boolean isAllStutter();

    boolean isChecked();
}
