package app.ralmevel.animation;

import java.util.List;

import ralmevel.selection.RalmeVelDisplayData;
import ralmevel.selection.WordWrapper;
import i.s.b.DefaultConstructorMarker;

/**
 * View contract of the fast-clip screen; UiEvent subclasses are stateless singletons reached
 * through INSTANCE.
 */
public interface RalmeVelView {
    /**
     * The constructor's marker argument is never read, so subclasses pass null.
     */
    abstract class UiEvent {

        public static final class NoneEvent extends UiEvent {
            public static final NoneEvent INSTANCE = new NoneEvent();

            public NoneEvent() {
                super(null);
            }
        }

        public static final class RefreshEvent extends UiEvent {
            public static final RefreshEvent INSTANCE = new RefreshEvent();

            public RefreshEvent() {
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
