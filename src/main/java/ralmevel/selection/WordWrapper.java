/*
 * Pairs a recognized word with a pending marker that isDeleted consults before the word's own
 * flag. Utterance wrappers build their fully-deleted and fully-active answers on it.
 */
package ralmevel.selection;

import com.eltator.vanilla.activity.ralmevel.adapter.bean.Pending;
import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordWrapper {

    public final RecognizeWordData word;

    public Pending pending;

    public WordWrapper(@NotNull RecognizeWordData word, @Nullable Pending pending, int mask) {
        Intrinsics.checkNotNullParameter(word, "word");
        this.word = word;
        // Pending always starts null, so isDeleted begins by reporting the word's own state.
        this.pending = null;
    }

    /**
     * A pending change wins over the stored deleted state of the word.
     */
    public final boolean isDeleted() {
        Pending pending = this.pending;
        if (pending == Pending.DELETE) {
            return true;
        }
        if (pending == Pending.ADD) {
            return false;
        }
        // With no pending marker, or one other than DELETE and ADD, the word's stored flag
        // decides.
        return this.word.deleted();
    }
}
