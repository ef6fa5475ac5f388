/*
 * Declares what a presenter can ask of the word list view beyond mode access: per-position folding
 * and range display, word selection and select actions, expanding groups and scrolling. It also
 * nests callback interfaces for item, selection, toggle and mode events.
 */
package app.ralmevel.ui;

import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelSelectAction;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.FoldType;

import ralmevel.selection.RalmeVelWordSelection;
import ralmevel.selection.UtteranceGroup;
import ralmevel.selection.UtteranceWrapper;
import ralmevel.selection.WordWrapper;


import java.util.List;
import java.util.Set;

/**
 * View side of the fast-clip word list. It also holds the current mode through RalmeVelModeHolder.
 */
public interface RalmeVelView extends RalmeVelModeHolder {

    public interface ItemListener {
        void onItemRemoved(int position);

        void onWrapperUpdated(int position, UtteranceWrapper wrapper, int focusedWord, int size);
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean animated);
    }

    void setFoldType(int position, FoldType foldType);

    RalmeVelWordSelection getWordSelection();

    boolean isFoldable(int position);

    void showRange(int position, int start, int end, boolean inclusive);

    /**
     * Returns a set, so a wrapper that owns several of the given words appears only once.
     */
    Set<UtteranceWrapper> collectWrappers(List<WordWrapper> list);

    void applySelectAction(int position, RalmeVelSelectAction action, boolean animated, boolean isManual);

    void expandFold(UtteranceGroup utteranceGroup);

    void scrollToPosition(int position);

    public interface ToggleListener {
        void onToggle(boolean isAuto, boolean animated);
    }

    public interface ModeListener {
        void onModeChanged(RalmeVelMode ralmeVelMode);
    }
}
