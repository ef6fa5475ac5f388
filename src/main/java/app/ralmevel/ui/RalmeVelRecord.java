/*
 * Holds one word list as an undo or redo entry. Equality, hash code and text form all derive from
 * that list alone.
 */
package app.ralmevel.ui;

import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;

import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RalmeVelRecord {
    
    public final List<RecognizeWordData> words;
    
    /**
     * The list is stored as given, not copied, so it must not be changed afterwards if the record
     * is to keep its state.
     */
    public RalmeVelRecord(List<RecognizeWordData> list) {
        Intrinsics.checkNotNullParameter(list, "words");
        this.words = list;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RalmeVelRecord)) {
            return false;
        }
        RalmeVelRecord ralmeVelRecord = (RalmeVelRecord) obj;
        // List equality compares elements in order, so two records match when their words are
        // equal pairwise.
        if (!Intrinsics.areEqual(this.words, ralmeVelRecord.words)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        return this.words.hashCode();
    }

    @Override
    public String toString() {
        return StringHelpers.appendListChar(StringHelpers.newBuilder("RalmeVelRecord(words="), this.words, ')');
    }
}
