/*
 * Contract for a store of recognized words. It exposes a current position and reset, pause and
 * resume controls, edits to the stored words, lookup by id, and the pair of longs covering a given
 * word list.
 */
package app.ralmevel.ui;

import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;


import java.util.List;

import kotlin.Pair;

public interface WordDataStore {
    long getPosition();

    void reset();

    void resume();

    void pause();

    Pair<Long, Long> findTimeRange(List<RecognizeWordData> words);

    void appendWords(List<RecognizeWordData> newWords);

    void insertWords(List<RecognizeWordData> newWords);

    void replaceWords(List<RecognizeWordData> newWords);

    void removeWords(List<RecognizeWordData> wordsToRemove);

    void removeWord(RecognizeWordData wordToRemove);

    void updateWord(RecognizeWordData word);

    RecognizeWordData getWordById(long id);
}
