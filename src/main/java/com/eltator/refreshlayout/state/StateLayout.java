/*
 * FrameLayout that holds one content child and up to four state views (loading, error, empty,
 * other), and shows only the one whose key matches the current state. The constructor reads the
 * starting state from XML attributes, along with which default state views to create.
 * onFinishInflate then captures the single inflated child as content, builds the enabled defaults
 * and applies the state. viewMaps links each key to its view and is the only thing state changes
 * look at, so a view can show only after it is registered there, mostly through the addView
 * override.
 */
package com.eltator.refreshlayout.state;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.refreshlayout.R;

import app.ui.state.DefaultEmptyState;
import app.ui.state.DefaultErrorState;
import app.ui.state.DefaultLoadingState;
import app.ui.state.DefaultOtherState;
import app.ui.state.EmptyState;
import app.ui.state.ErrorState;
import app.ui.state.LoadingState;
import app.ui.state.OtherState;

import java.util.HashMap;
import java.util.Map;

public class StateLayout extends FrameLayout {
    private static final String TAG = "StateLayout";

    public static final String CONTENT = "CONTENT";
    public static final String LOADING = "LOADING";
    public static final String ERROR = "ERROR";
    public static final String EMPTY = "EMPTY";
    public static final String OTHER = "OTHER";

    /**
     * Current key, one of the five constants; init overwrites this start value when the attribute
     * is 1 to 5.
     */
    private String mState = CONTENT;
    private View content;
    private View empty;
    private View error;
    private View loading;
    private View other;

    private HashMap<String, View> viewMaps = new HashMap<>();

    private EmptyState mEmptyView;
    private ErrorState mErrorView;
    private LoadingState mLoadingView;
    private OtherState mOtherView;

    public boolean isDefaultLoadingEnabled;
    public boolean isDefaultErrorEnabled;
    public boolean isDefaultEmptyEnabled;
    public boolean isDefaultOtherEnabled;

    public StateLayout(@NonNull Context context) {
        this(context, null);
    }

    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StateLayout, defStyleAttr, 0);
        // Attribute values 1 to 5 select LOADING, ERROR, CONTENT, EMPTY and OTHER; with no
        // attribute the default 1 starts in LOADING, and any other number keeps CONTENT.
        int state = ta.getInt(R.styleable.StateLayout_sl_defaultState, 1);
        boolean isLoadingHasDefault = ta.getBoolean(R.styleable.StateLayout_sl_defaultLoadingEnabled, false);
        boolean isErrorHasDefault = ta.getBoolean(R.styleable.StateLayout_sl_defaultErrorEnabled, false);
        boolean isEmptyHasDefault = ta.getBoolean(R.styleable.StateLayout_sl_defaultEmptyEnabled, false);
        boolean isOtherHasDefault = ta.getBoolean(R.styleable.StateLayout_sl_defaultOtherEnabled, false);
        ta.recycle();
        switch (state) {
            case 1:
                mState = LOADING;
                break;
            case 2:
                mState = ERROR;
                break;
            case 3:
                mState = CONTENT;
                break;
            case 4:
                mState = EMPTY;
                break;
            case 5:
                mState = OTHER;
                break;
        }
        isDefaultLoadingEnabled = isLoadingHasDefault;
        isDefaultErrorEnabled = isErrorHasDefault;
        isDefaultEmptyEnabled = isEmptyHasDefault;
        isDefaultOtherEnabled = isOtherHasDefault;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Each state setter assigns its field before calling addView, so this identity check is
        // what registers the new view under its key; a replacement overwrites the old entry.
        super.addView(child, index, params);
        //TODO 类型判断后还可以用对应类型判断一下是否与当前View一致
        if (child == error) {
            viewMaps.put(ERROR, error);
        }
        if (child == loading) {
            viewMaps.put(LOADING, loading);
        }
        if (child == empty) {
            viewMaps.put(EMPTY, empty);
        }

        if (child == other) {
            viewMaps.put(OTHER, other);
        }
    }

    public EmptyState getEmptyView() {
        return mEmptyView;
    }

    public ErrorState getErrorView() {
        return mErrorView;
    }

    public OtherState getOtherView() {
        return mOtherView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the default state views are added, so it counts only children inflated from
        // XML; zero or several children throw.
        if (getChildCount() != 1) {
            throw new IllegalStateException("StateLayout can and need host only one direct child");
        }
        content = getChildAt(0);
        viewMaps.put(CONTENT, content);
        if (isDefaultErrorEnabled) {
            setErrorView(new DefaultErrorState());
        }

        if (isDefaultEmptyEnabled) {
            setEmptyView(new DefaultEmptyState());
        }

        if (isDefaultLoadingEnabled) {
            setLoadingView(new DefaultLoadingState());
        }
        if (isDefaultOtherEnabled) {
            setOtherView(new DefaultOtherState());
        }
        // Forced so that visibilities are applied even though mState already holds the same key.
        setState(mState, true);

    }

    public void setContentView(View content) {
        viewMaps.put(CONTENT, content);
        // Registers and attaches the view; an earlier content view stays attached and simply drops
        // out of viewMaps.
        addView(content);
    }

    public void setContentViewOnly(View content) {
        // Only re-keys CONTENT, for a view already in the hierarchy; nothing is attached.
        viewMaps.put(CONTENT, content);
    }

    public void setEmptyView(EmptyState emptyView) {
        // The old view is detached only when one was built before; a first call just creates one.
        if (this.mEmptyView != null && this.empty != null) {
            removeView(empty);
        }
        this.mEmptyView = emptyView;
        empty = mEmptyView.createView(getContext(), this);
        // Starts hidden so it does not cover the content until its state is selected.
        empty.setVisibility(GONE);
        addView(empty);
    }

    public void setErrorView(ErrorState errorView) {
        if (this.mErrorView != null && this.error != null) {
            removeView(error);
        }
        this.mErrorView = errorView;
        error = mErrorView.createView(getContext(), this);
        error.setVisibility(GONE);
        viewMaps.put(ERROR, error);
        addView(error);
    }

    public void setLoadingView(LoadingState loadingView) {
        if (this.mLoadingView != null && this.loading != null) {
            removeView(loading);
        }
        this.mLoadingView = loadingView;
        loading = mLoadingView.createView(getContext(), this);
        loading.setVisibility(GONE);
        addView(loading);
    }

    public void setOtherView(OtherState otherView) {
        if (this.mOtherView != null && this.other != null) {
            removeView(other);
        }
        this.mOtherView = otherView;
        other = mOtherView.createView(getContext(), this);
        other.setVisibility(GONE);
        addView(other);
    }

    public void setState(String state) {
        setState(state, false);
    }

    public void setState(String state, boolean force) {
        // The same key without force does nothing: setState(LOADING) while already LOADING changes
        // nothing.
        if (!mState.equals(state) || force) {
            mState = state;
            changeViewByState(state);
        }

    }

    private void changeViewByState(String state) {
        // A key with no registered view, such as EMPTY before any empty view is set, leaves every
        // visibility as it is.
        if (viewMaps.get(state) == null) {
            return;
        }
        for (Map.Entry<String, View> entry : viewMaps.entrySet()) {
            // A null view ends the pass at once, so entries after it keep their previous
            // visibility; HashMap order decides which entries those are.
            if (entry.getValue() == null) {
                return;
            }

            // The matching view becomes VISIBLE and every other registered one GONE, so only one
            // state shows at a time.
            if (entry.getKey().equals(state)) {
                entry.getValue().setVisibility(VISIBLE);
            } else {
                entry.getValue().setVisibility(GONE);
            }
        }
    }
}
