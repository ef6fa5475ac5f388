/*
 * Cycles the text-cut editor's selection mode when the menu button is clicked. ROW and WORD both
 * switch to MULTI, and MULTI switches back to ROW; any other mode leaves everything but the button
 * animation unchanged. Each switch stops the live preview window, sets the new mode on the
 * activity's adapter presenter, reshapes the activity's menu layout and sends a TextCut_Edit_Use
 * tracking event. The select button is scaled and the click tracked on every path that does not
 * throw.
 */
package app.ralmevel;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.ralmevel.RalmeVelMenuLayout;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;
import com.eltator.vanilla.databinding.ActivityRalmevelBinding;

import app.video.util.VideoUtils;
import app.util.StringHelpers;
import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class RalmeVelMenuClickListener implements View.OnClickListener {
    /**
     * Source of the adapter presenter, the preview window and a second binding reference used for
     * the menu layout.
     */
    public final RalmeVelActivity activity;
    /**
     * Binding captured at creation. It is used to clear focus on the clip list and to scale the
     * select button, while the menu text changes go through the activity's own binding field.
     */
    public final ActivityRalmevelBinding binding;

    @Override
    public final void onClick(View view) {
        RalmeVelActivity ralmeVelActivity = this.activity;
        ActivityRalmevelBinding activityRalmevelBinding = this.binding;
        Intrinsics.checkNotNullParameter(ralmeVelActivity, "this$0");
        Intrinsics.checkNotNullParameter(activityRalmevelBinding, "$binding");
        RalmeVelAdapterPresenter ralmeVelAdapterPresenter = ralmeVelActivity.adapterPresenter;
        // Every branch reads adapterPresenter afresh and throws an uninitialized-property
        // exception if it is not set yet.
        if (ralmeVelAdapterPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
            throw null;
        } else if (ralmeVelAdapterPresenter.getMode() == RalmeVelMode.ROW) {
            // Only the ROW branch clears focus from the clip list before switching to MULTI.
            activityRalmevelBinding.clipRecyclerView.clearFocus();
            BaseNvsLiveWindow baseNvsLiveWindow = ralmeVelActivity.textureView;
            if (baseNvsLiveWindow != null) {
                // Playback is stopped before the mode changes in every switching branch.
                baseNvsLiveWindow.stop();
                RalmeVelAdapterPresenter ralmeVelAdapterPresenter2 = ralmeVelActivity.adapterPresenter;
                if (ralmeVelAdapterPresenter2 != null) {
                    // All three switches pass false as the second argument to setMode.
                    ralmeVelAdapterPresenter2.setMode(RalmeVelMode.MULTI, false);
                    ActivityRalmevelBinding ralmevelBinding = ralmeVelActivity.binding;
                    if (ralmevelBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    RalmeVelMenuLayout ralmeVelMenuLayout = ralmevelBinding.menuLayout;
                    String string = ralmeVelActivity.getString(2131820922);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.fast_clip_exit_mutimode)");
                    // Entering MULTI expands the menu with the select button, using the
                    // exit-multi-mode label; the WORD branch repeats this block unchanged.
                    ralmeVelMenuLayout.expandLayoutWithSelectBtn(2131231155, string);
                    // The tracking map starts from the escaped label and the key "function", then
                    // gets the same label under "name".
                    Map map = StringHelpers.singleEntryMap("\u591a\u9009", "function");
                    map.put("name", "\u591a\u9009");
                    TrackerHub.Companion.trackValues("TextCut_Edit_Use", map);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("textureView");
                throw null;
            }
        } else {
            RalmeVelAdapterPresenter ralmeVelAdapterPresenter3 = ralmeVelActivity.adapterPresenter;
            if (ralmeVelAdapterPresenter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
                throw null;
            } else if (ralmeVelAdapterPresenter3.getMode() == RalmeVelMode.WORD) {
                BaseNvsLiveWindow baseNvsLiveWindow2 = ralmeVelActivity.textureView;
                if (baseNvsLiveWindow2 != null) {
                    baseNvsLiveWindow2.stop();
                    RalmeVelAdapterPresenter ralmeVelAdapterPresenter4 = ralmeVelActivity.adapterPresenter;
                    if (ralmeVelAdapterPresenter4 != null) {
                        ralmeVelAdapterPresenter4.setMode(RalmeVelMode.MULTI, false);
                        ActivityRalmevelBinding ralmevelBinding2 = ralmeVelActivity.binding;
                        if (ralmevelBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        RalmeVelMenuLayout ralmeVelMenuLayout2 = ralmevelBinding2.menuLayout;
                        String string2 = ralmeVelActivity.getString(2131820922);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.fast_clip_exit_mutimode)");
                        ralmeVelMenuLayout2.expandLayoutWithSelectBtn(2131231155, string2);
                        Map map2 = StringHelpers.singleEntryMap("\u591a\u9009", "function");
                        map2.put("name", "\u591a\u9009");
                        TrackerHub.Companion.trackValues("TextCut_Edit_Use", map2);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("textureView");
                    throw null;
                }
            } else {
                RalmeVelAdapterPresenter ralmeVelAdapterPresenter5 = ralmeVelActivity.adapterPresenter;
                if (ralmeVelAdapterPresenter5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
                    throw null;
                } else if (ralmeVelAdapterPresenter5.getMode() == RalmeVelMode.MULTI) {
                    BaseNvsLiveWindow baseNvsLiveWindow3 = ralmeVelActivity.textureView;
                    if (baseNvsLiveWindow3 != null) {
                        baseNvsLiveWindow3.stop();
                        RalmeVelAdapterPresenter ralmeVelAdapterPresenter6 = ralmeVelActivity.adapterPresenter;
                        if (ralmeVelAdapterPresenter6 != null) {
                            ralmeVelAdapterPresenter6.setMode(RalmeVelMode.ROW, false);
                            ActivityRalmevelBinding ralmevelBinding3 = ralmeVelActivity.binding;
                            if (ralmevelBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            RalmeVelMenuLayout ralmeVelMenuLayout3 = ralmevelBinding3.menuLayout;
                            String string3 = ralmeVelActivity.getString(2131821163);
                            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.multiply_select)");
                            // Leaving MULTI narrows the menu and relabels the button with the
                            // multi-select string, the reverse of the expand done on entry.
                            ralmeVelMenuLayout3.narrowLayout(2131231223, string3);
                            // This branch builds its event map in one call, with a different
                            // escaped label from the entry branches.
                            Map map3 = StringHelpers.checkedSingletonMap("\u53d6\u6d88\u591a\u9009", "function", "name", "\u53d6\u6d88\u591a\u9009");
                            TrackerHub.Companion.trackValues("TextCut_Edit_Use", map3);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("textureView");
                        throw null;
                    }
                }
            }
        }
        // Runs after any mode, including one that matched no branch, so the button animates on
        // every click that does not throw.
        activityRalmevelBinding.menuLayout.scaleSelectBtn();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Both references are kept for the listener's lifetime; the binding passed here is held
     * separately from the activity's binding field.
     */
    public RalmeVelMenuClickListener(RalmeVelActivity ralmeVelActivity, ActivityRalmevelBinding activityRalmevelBinding) {
        this.activity = ralmeVelActivity;
        this.binding = activityRalmevelBinding;
    }
}
