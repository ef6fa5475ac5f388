/*
 * Resume-button handler that adds words back through the adapter presenter, chosen by the display
 * data's peekMode ordinal. For ordinal 0 it adds the word selection's selected words, reapplies a
 * one-word selection at the start word, and may switch to ROW mode and mark that row ACTIVE. For
 * ordinals 1 and 2 it gathers every word from the line selection's utterances, adds them, and
 * shows them in ralmeVelView. Every path then commits pending changes, resets the menu to its
 * multi-select look, scales the resume button, and logs "TextCut_Edit_Use". adapterPresenter,
 * displayData and foldCheckPresenter must be initialized.
 */
package app.ralmevel;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.ralmevel.RalmeVelMenuLayout;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelSelectAction;
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;
import com.eltator.vanilla.activity.ralmevel.presenter.FoldCheckPresenter;
import com.eltator.vanilla.databinding.ActivityRalmevelBinding;

import app.video.util.VideoUtils;
import app.ralmevel.animation.RalmeVelView;
import ralmevel.selection.RalmeVelDisplayData;
import ralmevel.selection.RalmeVelLineSelection;
import ralmevel.selection.RalmeVelWordSelection;
import ralmevel.selection.UtteranceItem;
import ralmevel.selection.UtteranceWrapper;
import ralmevel.selection.WordWrapper;
import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class RalmeVelResumeClickListener implements View.OnClickListener {
    public final ActivityRalmevelBinding binding;
    public final RalmeVelActivity activity;

    public RalmeVelResumeClickListener(RalmeVelActivity activity, ActivityRalmevelBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        RalmeVelActivity activity = this.activity;
        ActivityRalmevelBinding binding = this.binding;
        int initialIndex = RalmeVelActivity.INITIAL_INDEX;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(binding, "$binding");
        RalmeVelAdapterPresenter presenter = activity.adapterPresenter;
        if (null == presenter) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
            throw ((RuntimeException) null);
        }
        RalmeVelDisplayData displayData = presenter.displayData;
        if (null == displayData) {
            Intrinsics.throwUninitializedPropertyAccessException("displayData");
            throw ((RuntimeException) null);
        }
        // Any other ordinal skips both cases and goes straight to the commit and menu reset below.
        switch (displayData.peekMode().ordinal()) {
            case 0: {
                RalmeVelDisplayData wordData = presenter.displayData;
                if (null == wordData) {
                    Intrinsics.throwUninitializedPropertyAccessException("displayData");
                    throw ((RuntimeException) null);
                }
                RalmeVelWordSelection wordSelection = wordData.wordSelections;
                // With no word selection this throws IllegalArgumentException with no message,
                // before any word is added.
                if (null == wordSelection) {
                    throw new IllegalArgumentException();
                }
                // Words are added before the display index is looked up, so the index reflects the
                // list after the addition.
                presenter.addWords(wordSelection.getSelectedWords());
                FoldCheckPresenter foldCheckPresenter = presenter.foldCheckPresenter;
                if (null == foldCheckPresenter) {
                    Intrinsics.throwUninitializedPropertyAccessException("foldCheckPresenter");
                    throw ((RuntimeException) null);
                }
                // getDisplayIndex maps the selection's utterance to its position in the displayed
                // list; that position is what getItemAt and the list below expect.
                int index = foldCheckPresenter.getDisplayIndex(wordSelection.utterance);
                // wordStart serves as both start and end, so the reapplied selection covers
                // exactly one word. Example: wordStart 3 gives the range 3..3.
                int position = wordSelection.wordStart;
                UtteranceItem item = presenter.getItemAt(index);
                // Only an UtteranceWrapper at that position gets the selection; other item types
                // are skipped without error.
                if (item instanceof UtteranceWrapper) {
                    presenter.applyWordSelection((UtteranceWrapper) item, position, position, true);
                }
                RalmeVelDisplayData currentData = presenter.displayData;
                if (null == currentData) {
                    Intrinsics.throwUninitializedPropertyAccessException("displayData");
                    throw ((RuntimeException) null);
                }
                List<UtteranceItem> items = currentData.data;
                FoldCheckPresenter checkPresenter = presenter.foldCheckPresenter;
                if (null == checkPresenter) {
                    Intrinsics.throwUninitializedPropertyAccessException("foldCheckPresenter");
                    throw ((RuntimeException) null);
                }
                // The index is looked up again on the current list after applyWordSelection,
                // rather than reusing index.
                if (items.get(checkPresenter.getDisplayIndex(wordSelection.utterance)) instanceof UtteranceWrapper) {
                    RalmeVelDisplayData modeData = presenter.displayData;
                    if (null == modeData) {
                        Intrinsics.throwUninitializedPropertyAccessException("displayData");
                        throw ((RuntimeException) null);
                    }
                    RalmeVelMode mode = modeData.peekMode();
                    // The switch to ROW passes the current mode as the previous one; the row at
                    // the freshly computed index is then marked ACTIVE with both flags false.
                    presenter.onModeChanged(RalmeVelMode.ROW, mode, true);
                    FoldCheckPresenter activePresenter = presenter.foldCheckPresenter;
                    if (null == activePresenter) {
                        Intrinsics.throwUninitializedPropertyAccessException("foldCheckPresenter");
                        throw ((RuntimeException) null);
                    }
                    presenter.applySelectAction(activePresenter.getDisplayIndex(wordSelection.utterance), RalmeVelSelectAction.ACTIVE, false, false);
                }
                break;
            }
            case 2:
            case 1: {
                RalmeVelDisplayData lineData = presenter.displayData;
                if (null == lineData) {
                    Intrinsics.throwUninitializedPropertyAccessException("displayData");
                    throw ((RuntimeException) null);
                }
                // With no line selection this throws IllegalArgumentException, as in the word
                // case.
                RalmeVelLineSelection lineSelection = lineData.lineSelections;
                if (null == lineSelection) {
                    throw new IllegalArgumentException();
                }
                // Words are flattened in utterance order. Example: two items holding wrappers of 3
                // and 2 words give a list of 5, in that order.
                ArrayList<WordWrapper> words = new ArrayList<>();
                Iterator<UtteranceItem> iterator = lineSelection.utterances.iterator();

                while (iterator.hasNext()) {
                    for (UtteranceWrapper wrapper : iterator.next().getUtterances()) {
                        words.addAll(wrapper.words);
                    }
                }
                presenter.addWords(words);
                RalmeVelView ralmeVelView = presenter.ralmeVelView;
                // ralmeVelView may be null; the words are still added, only the display step is
                // skipped.
                if (null != ralmeVelView) {
                    ralmeVelView.showWords(words);
                }
                break;
            }
        }

        // The commit runs after either case, and also when neither case matched.
        RalmeVelAdapterPresenter adapterPresenter = activity.adapterPresenter;
        if (null == adapterPresenter) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
            throw ((RuntimeException) null);
        }
        adapterPresenter.commitPendingChanges();
        RalmeVelMenuLayout menuLayout = binding.menuLayout;
        String str = activity.getString(R.string.multiply_select);
        Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.multiply_select)");
        menuLayout.narrowLayout(R.drawable.icon_ralmevel_multi_delete_dis, str);
        binding.menuLayout.scaleResumeBtn();
        // This check is on a literal, so it cannot throw.
        Intrinsics.checkNotNullParameter("恢复", "function");
        HashMap map = new HashMap();
        map.put("name", "恢复");
        TrackerHub.instance.trackValues("TextCut_Edit_Use", map);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
