/*
 * Builds a plain activity whose content holds bare views with the undo, redo and hint ids, then
 * creates the presenter with a RecordingEngine and a callback that appends to restored. Tests call
 * recordState to push snapshots, click the buttons and check which lists came back, which buttons
 * are enabled and, in one test, the engine calls.
 */
package app.ralmevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.eltator.vanilla.R;
import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.web.bridge.timeline.CoreEngine;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * In the text-based quick cut, the undo and redo buttons of the word edits step through the
 * recorded word lists and hand each restored list to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RalmeVelUndoPresenterTest {

    /**
     * Each list the presenter hands to the screen is appended here, so index 0 is the first
     * restore.
     */
    private final List<List<RecognizeWordData>> restored = new ArrayList<>();
    /**
     * Shared with RecordingEngine so that a test can assert the exact order of engine calls.
     */
    private final List<String> engineCalls = new ArrayList<>();
    private RalmeVelUndoPresenter presenter;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is ready to take a
        // content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // Plain views are enough because the tests use only the enabled state and clicks of the
        // views the presenter holds.
        for (int id : new int[]{R.id.undoButton, R.id.redoButton, R.id.undoHintViewView, R.id.redoHintViewView}) {
            View view = new View(activity);
            view.setId(id);
            root.addView(view);
        }
        activity.setContentView(root);
        presenter = new RalmeVelUndoPresenter(activity, new RecordingEngine(), restored::add);
    }

    private static List<RecognizeWordData> words(String... texts) {
        List<RecognizeWordData> list = new ArrayList<>();
        // Words follow one another in 100-unit steps: "hello" spans 0 to 100 and "world" spans 100
        // to 200.
        long time = 0;
        for (String text : texts) {
            list.add(new RecognizeWordData(text, time, time + 100));
            time += 100;
        }
        return list;
    }

    private static List<String> texts(List<RecognizeWordData> words) {
        List<String> list = new ArrayList<>();
        for (RecognizeWordData word : words) {
            list.add(word.getText());
        }
        return list;
    }

    @Test
    public void undoAndRedoRestoreTheRecordedWords() {
        presenter.recordState(words("hello"));
        // The first recorded state is the current one: nothing to undo yet.
        assertFalse(presenter.undoButton.isEnabled());

        presenter.recordState(words("hello", "world"));
        assertTrue(presenter.undoButton.isEnabled());
        assertFalse(presenter.redoButton.isEnabled());

        presenter.undoButton.performClick();
        assertEquals(Arrays.asList("hello"), texts(restored.get(0)));
        assertFalse(presenter.undoButton.isEnabled());
        assertTrue(presenter.redoButton.isEnabled());
        assertTrue(presenter.redoHintView.isEnabled());

        presenter.redoButton.performClick();
        assertEquals(Arrays.asList("hello", "world"), texts(restored.get(1)));
        assertTrue(presenter.undoButton.isEnabled());
        assertFalse(presenter.redoButton.isEnabled());
        // Across the two clicks, the engine must see undo, flush, release and flush in this order;
        // only the combined list is checked.
        assertEquals(Arrays.asList("undo", "flush", "release", "flush"), engineCalls);
    }

    @Test
    public void newEditDropsRedoAndDisabledPresenterEnablesNothing() {
        presenter.recordState(words("a"));
        presenter.recordState(words("a", "b"));
        presenter.undoButton.performClick();
        assertTrue(presenter.redoButton.isEnabled());

        // A new state recorded after an undo drops the redo branch. Undo stays enabled because "a"
        // still lies behind the new state.
        presenter.recordState(words("a", "c"));
        assertFalse(presenter.redoButton.isEnabled());
        assertTrue(presenter.undoButton.isEnabled());

        // disable turns off the button and its hint regardless of history. enable turns undo back
        // on because there is still a state to go back to.
        presenter.disable();
        assertFalse(presenter.undoButton.isEnabled());
        assertFalse(presenter.undoHintView.isEnabled());
        presenter.enable();
        assertTrue(presenter.undoButton.isEnabled());
    }

    @Test
    public void recordKeepsCopiesNotTheCallersWords() {
        List<RecognizeWordData> first = words("one");
        presenter.recordState(first);
        presenter.recordState(words("one", "two"));
        // This changes the caller's word after it was recorded. The undo must still restore "one",
        // so recordState has to copy each word, not just the list.
        first.get(0).setText("changed");

        presenter.undoButton.performClick();
        assertEquals(Arrays.asList("one"), texts(restored.get(0)));
    }

    /** The engine side of the undo: only the calls are noted. */
    private final class RecordingEngine implements CoreEngine {
        @Override public void beginTransaction() { }
        @Override public void clearAll() { }
        @Override public void closeStore() { }
        @Override public void commitTransaction() { }
        @Override public void deleteSegment(String segmentId) { }
        @Override public void flush() { engineCalls.add("flush"); }
        @Override public long getCount() { return 0; }
        @Override public long getCurrentPosition() { return 0; }
        @Override public long getDuration() { return 0; }
        @Override public String getSegmentText(String segmentId, boolean includeTrailingSpaces, long startIdInclusive, long endIdExclusive, String separator) { return ""; }
        @Override public String getTextAt(long position) { return ""; }
        @Override public void insertSegment(String text, long startTime) { }
        @Override public void release() { engineCalls.add("release"); }
        @Override public void removeAt(long position) { }
        /**
         * The block runs at once so that any work the presenter wraps in a transaction still
         * happens.
         */
        @Override public void runInTransaction(Function0<Unit> block) { block.invoke(); }
        @Override public void seek(long position) { }
        @Override public void setSegmentStart(String segmentId, long startTime) { }
        @Override public void undo() { engineCalls.add("undo"); }
        @Override public long findStart(String segmentId) { return 0; }
        @Override public void updateSegment(String segmentId, long startTime) { }
    }
}
