/*
 * Gesture listener for the editing screen that drives the menu layout and the adapter presenter. A
 * down switches the menu to its multi-select look. Single-tap-up and double-tap both click the
 * delete button in code and commit the presenter's pending changes. A long press stops playback
 * and sets longPressing. It then either posts handler message 4096 (whole-utterance word selection
 * in WORD mode) or 256 (ROW mode), or falls back to the delete click and clears the flag. The
 * activity's adapterPresenter and textureView must be initialized before gestures arrive.
 */
package app.ralmevel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.ralmevel.RalmeVelMenuLayout;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;
import com.eltator.vanilla.databinding.ActivityRalmevelBinding;

import ralmevel.selection.RalmeVelDisplayData;
import ralmevel.selection.RalmeVelWordSelection;

import kotlin.jvm.internal.Intrinsics;

public final class RalmeVelGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ActivityRalmevelBinding binding;
    public final RalmeVelActivity activity;

    public RalmeVelGestureListener(ActivityRalmevelBinding binding, RalmeVelActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true marks the down as consumed, so the rest of the gesture keeps reaching
        // this detector.
        this.binding.menuLayout.scaleDeleteBtn();
        RalmeVelMenuLayout menuLayout = this.binding.menuLayout;
        String str = this.activity.getString(R.string.multiply_select);
        Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.multiply_select)");
        menuLayout.narrowLayout(R.drawable.icon_ralmevel_multi_delete_dis, str);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The first tap of a double tap has already reached onSingleTapUp, so a double tap runs
        // this click-and-commit sequence twice.
        this.binding.menuLayout.getBtnDelete().performClick();
        RalmeVelAdapterPresenter presenter = this.activity.adapterPresenter;
        if (null == presenter) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
            throw ((RuntimeException) null);
        }
        // The commit follows the programmatic click, so whatever that click changed is included.
        presenter.commitPendingChanges();
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Left to the default, so a confirmed single tap adds nothing beyond onSingleTapUp.
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        this.binding.menuLayout.getBtnDelete().performClick();
        RalmeVelAdapterPresenter presenter = this.activity.adapterPresenter;
        if (null == presenter) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
            throw ((RuntimeException) null);
        }
        presenter.commitPendingChanges();
        return super.onSingleTapUp(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        BaseNvsLiveWindow textureView = this.activity.textureView;
        if (null == textureView) {
            Intrinsics.throwUninitializedPropertyAccessException("textureView");
            throw ((RuntimeException) null);
        }
        // Playback stops before any mode check, so every long press halts it, whichever branch
        // follows.
        textureView.stop();
        RalmeVelActivity activity = this.activity;
        // The flag stays true when a message is posted; only the fallback path at the end resets
        // it.
        activity.longPressing = true;
        RalmeVelAdapterPresenter presenter = activity.adapterPresenter;
        if (null == presenter) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
            throw ((RuntimeException) null);
        }
        if (presenter.getMode() == RalmeVelMode.WORD) {
            RalmeVelAdapterPresenter wordPresenter = this.activity.adapterPresenter;
            if (null == wordPresenter) {
                Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
                throw ((RuntimeException) null);
            }
            RalmeVelDisplayData displayData = wordPresenter.displayData;
            if (null == displayData) {
                Intrinsics.throwUninitializedPropertyAccessException("displayData");
                throw ((RuntimeException) null);
            }
            RalmeVelWordSelection wordSelection = displayData.wordSelections;
            // A null selection, or one that is not a whole utterance, falls through to the delete
            // click.
            if (null != wordSelection && wordSelection.isWholeUtterance()) {
                this.activity.handler.sendEmptyMessage(4096);
                return;
            }
        } else {
            RalmeVelAdapterPresenter rowPresenter = this.activity.adapterPresenter;
            if (null == rowPresenter) {
                Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
                throw ((RuntimeException) null);
            }
            if (rowPresenter.getMode() == RalmeVelMode.ROW) {
                this.activity.handler.sendEmptyMessage(256);
                return;
            }
        }
        // Fallback: the same delete click as a tap, then longPressing is cleared.
        this.binding.menuLayout.getBtnDelete().performClick();
        this.activity.longPressing = false;
    }
}
