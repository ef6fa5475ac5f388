/*
 * Ties a presenter and a queue of deferred actions to the view lifecycle recorded in lifeStage.
 * onViewCreated calls initViews, attaches the presenter in its hidden state and drains blocks
 * queued by runWhenViewCreated. onResume shows an attached presenter. onDestroyView detaches and
 * drops the presenter, then makes a fresh queue for the next view. setPresenter can be called at
 * any stage and replays attach, hide and show to match the current stage.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import app.memory.monitor.ActivityRefTracker;
import sticker.list.AbsFragmentPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fragment that builds its view from getLayoutId2() and keeps an AbsFragmentPresenter in step
 * with its view lifecycle.
 */
public abstract class AbsFragment extends Fragment {
    public LifeStage lifeStage = LifeStage.INIT;

    /**
     * Declaration order matters because setPresenter compares stages by ordinal. VIEW_CREATED and
     * ON_RESUME count as having a live view, and INIT and VIEW_DESTROYED do not.
     */
    public enum LifeStage {
        INIT,
        VIEW_CREATED,
        ON_RESUME,
        VIEW_DESTROYED,
    }

    public final boolean isPresenterAttached(AbsFragmentPresenter presenter) {
        // The check is true only when the presenter's fragment field is this instance. A null
        // presenter gives null, which never equals this.
        return (presenter == null ? null : presenter.fragment) == this;
    }

    public AbsFragment() {
        ActivityRefTracker.INSTANCE.track(this);
    }

    @LayoutRes
    public abstract int getLayoutId2();

    /**
     * Overridable hook that the final onCreateView always goes through. attachToRoot is false, so
     * the view is not added to container here.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(getLayoutId2(), container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(getLayoutId(), container, false)");
        return view;
    }

    @Nullable
    @Override
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return createContentView(inflater, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifeStage = LifeStage.VIEW_DESTROYED;
        // The queue is reset to a fresh map, not null, so runWhenViewCreated after destruction
        // waits for the next onViewCreated.
        pendingActions = new LinkedHashMap<>();
        AbsFragmentPresenter presenter = this.presenter;
        // Only a presenter still bound here is detached. attach(null) then clears its back
        // reference.
        if (isPresenterAttached(presenter)) {
            if (presenter != null) {
                presenter.detach();
            }
            if (presenter != null) {
                presenter.attach(null);
            }
        }
        this.presenter = null;
        this.onViewDestroyed();
    }

    public void onViewDestroyed() {

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // onPause leaves lifeStage unchanged, so it stays ON_RESUME while paused.
        lifeStage = LifeStage.ON_RESUME;
        AbsFragmentPresenter presenter = this.presenter;
        if (isPresenterAttached(presenter)) {
            if (presenter != null) {
                presenter.onShow();
            }
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public final void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        lifeStage = LifeStage.VIEW_CREATED;
        initViews(view);
        AbsFragmentPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.attach(this);
        }
        // Runs only if attach bound the presenter to this fragment. It starts hidden and is shown
        // by onResume.
        if (isPresenterAttached(presenter)) {
            if (presenter != null) {
                presenter.onHide();
            }
        }
        // Run the actions queued before the view existed
        Map<String, Function0<Unit>> actions = pendingActions;
        if (actions != null) {
            for (Map.Entry<String, Function0<Unit>> entry : actions.entrySet()) {
                entry.getValue().invoke();
            }
        }
        // Queued blocks run once, in insertion order. After this line runWhenViewCreated runs
        // blocks at once, until the view is destroyed.
        pendingActions = null;
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public LinkedHashMap<String, Function0<Unit>> pendingActions = new LinkedHashMap<>();
    public AbsFragmentPresenter presenter;

    public void onPresenterAttached(@NotNull AbsFragmentPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
    }

    public final void runWhenViewCreated(@NotNull String tag, @NotNull Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(block, "block");
        Map<String, Function0<Unit>> actions = pendingActions;
        if (actions == null) {
            block.invoke();
        } else {
            // A second block with the same tag replaces the first but keeps its place, because a
            // LinkedHashMap keeps insertion order when a key is put again.
            actions.put(tag, block);
        }
    }

    public abstract void initViews(@NotNull View view);

    public final void setPresenter(@NotNull AbsFragmentPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        // The old presenter is released only if still bound here. onPresenterAttached runs before
        // attach, so the subclass hook sees the presenter before it is bound.
        if (isPresenterAttached(this.presenter)) {
            if (this.presenter != null) {
                this.presenter.detach();
                this.presenter.attach(null);
            }
        }
        this.presenter = presenter;
        onPresenterAttached(presenter);
        // For example, when called at ON_RESUME the new presenter gets attach, onHide and then
        // onShow. At INIT or VIEW_DESTROYED it is only stored, and the next onViewCreated attaches
        // it.
        if (lifeStage.compareTo(LifeStage.VIEW_CREATED) >= 0 && lifeStage.compareTo(LifeStage.VIEW_DESTROYED) < 0) {
            presenter.attach(this);
            if (isPresenterAttached(presenter)) {
                presenter.onHide();
            }
            if (lifeStage.compareTo(LifeStage.ON_RESUME) >= 0 && isPresenterAttached(presenter)) {
                presenter.onShow();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
