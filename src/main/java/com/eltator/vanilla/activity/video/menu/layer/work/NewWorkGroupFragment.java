/*
 * Abstract fragment base for an editing layer that shows a video preview with a seek bar and a
 * play button. onCreateView asks the subclass hooks for each view in a fixed order, then wires
 * them together: seek-bar time sync seeks the preview, playback callbacks drive the play icon and
 * seek bar, scrolling updates the visible time range, and visibility changes trigger thumbnail
 * mask segmentation. Its listeners go into keyed layers on the seek view, which onDestroy removes
 * by the same keys. setInstructionAndContact must be called before the view is created, because
 * the callbacks and onDestroy use both values.
 */
package com.eltator.vanilla.activity.video.menu.layer.work;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;

import app.core.VideoUtils;
import app.editor.selector.PlayerHolder;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.clip.action.EditorActionListener;
import app.video.edit.action.VideoEditPresenter;
import work.ConsumeTouchListener;
import work.RemovePlayCallbackTask;
import work.WorkToggleClickListener;
import app.memory.monitor.ActivityRefTracker;
import app.core.AppExecutors;
import app.video.effect.PlayCallback;
import editor.timeline.clip.ScrollListener;
import editor.timeline.clip.VideoTimeListener;
import editor.timeline.clip.VisibleChangeListener;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import kotlin.Pair;

public abstract class NewWorkGroupFragment<VIDEO_VIEW extends BaseNvsLiveWindow> extends Fragment {

    /**
     * The keys are static and get a random UUID suffix when the class loads, so every instance of
     * this fragment shares the same three layer keys within a process.
     */
    public static final String SCROLL_LISTENER_KEY = "EditLayerFragment_SCROLL_" + UUID.randomUUID();
    public static final String SYNC_LISTENER_KEY = "EditLayerFragment_SYNC_" + UUID.randomUUID();
    public static final String VISIBLE_LISTENER_KEY = "EditLayerFragment_VISIBLE_" + UUID.randomUUID();

    public View mContentView;
    public ViewGroup mContainer;
    public ImageView mIvPlay;
    public VIDEO_VIEW mTextureView;
    public VideoSeekView mSeekView;
    public View mPlayTouch;

    public VideoEditPresenter mInstruction;
    public EditorActionListener mActivityContact;
    public Video mSelectVideo;
    public TouchContainer mTouchContainer;
    private PlayerHolder.ControlsCallback mControlsCallback;

    /**
     * Each instance is registered with the memory tracker as soon as it is constructed.
     */
    public NewWorkGroupFragment() {
        ActivityRefTracker.INSTANCE.track(this);
    }

    public void setInstructionAndContact(@NonNull VideoEditPresenter instruction, @NonNull EditorActionListener activityContact) {
        mInstruction = instruction;
        mActivityContact = activityContact;
    }

    public void setSelectVideo(@NonNull Video clip) {
        mSelectVideo = clip;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Activity activity = requireActivity();
        mContentView = createContentView(inflater);
        // This must come after createContentView because it installs a touch listener on
        // mContentView; touches stay consumed until setTouchEnabled(true) is called.
        setTouchEnabled(false);

        mContainer = createContainer();
        mSeekView = createSeekView(activity);
        mTextureView = createTextureView(activity);
        // The preview stays hidden until its first seek, when the onSeek callback below fades it
        // in.
        mTextureView.setVisibility(View.INVISIBLE);
        final Pair<View, ImageView> pair = createPlayViews(activity);
        mPlayTouch = pair.getFirst();
        mIvPlay = pair.getSecond();

        mTouchContainer = activity.findViewById(R.id.touch);

        // Listeners added after this push are tied to SYNC_LISTENER_KEY, which onDestroy passes to
        // the matching remove call.
        mSeekView.pushOnSyncTimeListenerLayer(SYNC_LISTENER_KEY);
        mSeekView.addOnSyncTimeListener(new VideoTimeListener() {
            @Override
            public void onSyncVideoTime(long timeStamp) {
                mTextureView.seekTo(timeStamp);
            }
        });
        // The callback is kept in a field so onDestroy can detach it from a preview view this
        // fragment does not own.
        mControlsCallback = new PlayerHolder.ControlsCallback(mIvPlay, mSeekView);
        mTextureView.addPlayCallback(mControlsCallback);
        mTextureView.addPlayCallback(new PlayCallback() {
            @Override
            public void onSeek(long time) {
                mTextureView.setAlpha(0);
                mTextureView.setVisibility(View.VISIBLE);
                mTextureView.animate().alpha(1).start();
                // The one-shot fade callback removes itself through a posted main-thread task, so
                // the removal runs after the current callback dispatch has returned.
                AppExecutors.Holder.INSTANCE.mainHandler.post(new RemovePlayCallbackTask(NewWorkGroupFragment.this, this));
            }
        });

        mSeekView.pushOnScrollListenerLayer(SCROLL_LISTENER_KEY);
        mSeekView.addOnScrollListener(new ScrollListener() {
            @Override
            public void onScroll(long startTime, long endTime) {
                mSeekView.getPresenter().setVisibleTimeRange(VideoUtils.formatTime(startTime), VideoUtils.formatTime(endTime));
            }
        });

        mSeekView.pushOnVisibleChangeListenerLayer(VISIBLE_LISTENER_KEY);
        mSeekView.addOnVisibleChangeListener(new VisibleChangeListener() {
            @Override
            public void onVisibleChanged(@NonNull Map<Video, ? extends List<Long>> originMap, @NonNull Map<Video, ? extends List<Long>> maskMap) {
                // This reads mInstruction when the callback fires, so it fails if
                // setInstructionAndContact was never called.
                mInstruction.maskPresenter.doThumbMaskAutoSeg(mSeekView.getPresenter().getRecognizerClips(), mTextureView.getCurrentPosition(), maskMap);
            }
        });

        setupSeekView(activity, mSeekView);
        setupTextureView(activity, mTextureView);
        mPlayTouch.setOnClickListener(new WorkToggleClickListener(this));
        // A null container throws a NullPointerException here, after all listeners have already
        // been registered.
        setupRootView(Objects.requireNonNull(container));
        return mContentView;
    }

    public abstract ViewGroup createContentView(LayoutInflater inflate);

    public abstract ViewGroup createContainer();

    public abstract VideoSeekView createSeekView(Activity activity);

    public abstract VIDEO_VIEW createTextureView(Activity activity);

    public abstract Pair<View, ImageView> createPlayViews(Activity activity);

    public abstract void setupSeekView(Activity activity, VideoSeekView seekView);

    public abstract void setupTextureView(Activity activity, VIDEO_VIEW textureView);

    public abstract void setupRootView(@NonNull ViewGroup root);

    /**
     * Only direct children count, so a view nested deeper inside the content view returns false.
     * The cast relies on createContentView returning a ViewGroup.
     */
    public final boolean containsChild(View view) {
        return ((ViewGroup) mContentView).indexOfChild(view) != -1;
    }

    public abstract void setPlayableState(boolean isPlayable);

    /**
     * This can be called before the view exists; onPause uses it to stop playback.
     */
    public final void stopPlayback() {
        if (mTextureView != null) {
            mTextureView.stop();
        }
    }

    /**
     * This throws if no preview has been created; check hasTextureView first.
     */
    public final long getPlayPosition() {
        return mTextureView.getCurrentPosition();
    }

    public final boolean hasTextureView() {
        return mTextureView != null;
    }

    @Nullable
    public final BaseNvsLiveWindow getLiveWindowOrNull() {
        return hasTextureView() ? mTextureView : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preview is destroyed only when it is a direct child of this fragment's content view.
        // Otherwise it belongs elsewhere, so only this fragment's controls callback is detached
        // from it.
        if (containsChild(mTextureView)) {
            mTextureView.destroy();
        } else if (mControlsCallback != null) {
            mTextureView.removePlayCallback(mControlsCallback);
        }
        boolean needRestoreMainListener = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The flag defaults to true when there are no arguments or the key is absent.
            needRestoreMainListener = bundle.getBoolean("NEED_RESTORE_MAIN_LISTENER", true);
        }
        mSeekView.removeOnScrollListenerLayer(SCROLL_LISTENER_KEY);
        mSeekView.removeOnSyncTimeListenerLayer(SYNC_LISTENER_KEY);
        mSeekView.removeOnVisibleChangeListenerLayer(VISIBLE_LISTENER_KEY);
        // The seek view is destroyed only when this fragment's content view holds it directly; its
        // listener layers were removed either way.
        if (containsChild(mSeekView)) {
            mSeekView.onDestroy();
        }
        // The casts fail unless the contact is a VideoEditSubtitlePresenter. unlockEditing
        // runs whatever the flag says.
        if (needRestoreMainListener) {
            ((VideoEditSubtitlePresenter) mActivityContact).enableActionButton();
        }
        ((VideoEditSubtitlePresenter) mActivityContact).unlockEditing();
    }

    /**
     * Each lifecycle override below calls super first and then reports the event to the analytics
     * helper.
     */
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
        stopPlayback();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Passing true clears the listener so touches reach normal handling; passing false installs
     * the shared consuming listener.
     */
    public final void setTouchEnabled(boolean enable) {
        mContentView.setOnTouchListener(enable ? null : ConsumeTouchListener.instance);
    }

    @NonNull
    public final EditorActionListener getActivityContact() {
        return mActivityContact;
    }

    @NonNull
    public final ViewGroup getContainer() {
        return mContainer;
    }

    @NonNull
    public final View getContentView() {
        return mContentView;
    }

    @NonNull
    public final ImageView getPlayIcon() {
        return mIvPlay;
    }

    @NonNull
    public final VIDEO_VIEW getTextureView() {
        return mTextureView;
    }

    @NonNull
    public final VideoEditPresenter getInstruction() {
        return mInstruction;
    }

    @NonNull
    public final VideoSeekView getSeekView() {
        return mSeekView;
    }

    public final Video getSelectVideo() {
        return mSelectVideo;
    }
}
