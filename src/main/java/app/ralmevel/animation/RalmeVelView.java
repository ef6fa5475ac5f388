/*
 * The view-side contract a presenter drives: empty and loading states, progress, selected count,
 * word display, highlight ranges, selection moves, range updates and menu dismissal. UiEvent has
 * two singleton subclasses, HighlightEvent and TimeEvent, each reached through INSTANCE.
 */
package app.ralmevel.animation;

import java.util.List;

import ralmevel.selection.RalmeVelDisplayData;
import ralmevel.selection.WordWrapper;
import kotlin.jvm.internal.DefaultConstructorMarker;

public interface RalmeVelView {
    /**
     * The constructor's DefaultConstructorMarker parameter is unused, and both subclasses pass
     * null for it.
     */
    abstract class UiEvent {

        public static final class HighlightEvent extends UiEvent {
            /**
             * A single shared instance, so events of this type can be compared by reference.
             */
            public static final HighlightEvent INSTANCE = new HighlightEvent();

            public HighlightEvent() {
                super(null);
            }
        }

        public static final class TimeEvent extends UiEvent {
            public static final TimeEvent INSTANCE = new TimeEvent();

            public TimeEvent() {
                super(null);
            }
        }

        public UiEvent(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    void setDisplayData(RalmeVelDisplayData displayData);

    void showEmpty();

    void setLoadingProgress(int progress);

    void setSelectedCount(int selected);

    void hideProgress();

    void showWords(List<WordWrapper> words);

    void highlightRange(int start, int end);

    void clearHighlight();

    void moveSelection(int fromPosition, int toPosition);

    void updateRange(int startPosition, int endPosition);

    void dismissMenu();
}
