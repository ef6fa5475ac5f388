/*
 * Extends the full-screen player for recognized-mask playback. It takes a Record, a presenter and
 * a cover from static pending fields, and builds the timeline from the presenter's effect info
 * instead of a file path. Playback pauses whenever the presenter is not prepared and has no
 * segmentation ready at the current time; maskCallback refreshes masks and resumes once data
 * arrives. Callbacks tagged INSTRUCTION_SEG_CALLBACK are moved from the show list to the hide list
 * in initPlayback and back in onDestroy, which also releases the presenter.
 */
package com.eltator.vanilla.activity.video.tordevia.base;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.reco.attach.callback.SegCallback;
import app.reco.attach.callback.SegCallbackDispatcher;
import app.reco.attach.callback.SegCallbackInfo;
import segment.result.SaveResult;
import app.video.effect.StateProvider;
import app.video.effect.TimeRangeAdapter;
import g.p.k.i.c1.tordevia.TordeViaPresenter;
import app.ui.misc.seekbar.SeekListener;

import java.util.List;

public class BaseRecoTordeViaActivity extends BaseTordeViaActivity {

    /**
     * Static hand-off slots filled before launch; readIntentExtras reads pendingPresenter and
     * pendingRecord once and nulls them, while pendingPosition keeps its value.
     */
    public static TordeViaPresenter pendingPresenter;
    public static Record pendingRecord;
    public static long pendingPosition;

    public Record record;
    public TordeViaPresenter presenter;

    @Override
    public void initPlayback() {
        super.initPlayback();
        textureView.addPlayCallback(new TimeRangeAdapter() {


            @Override
            public void onPlayEnd() {
                // Segmentation playback stops when playback reaches the end.
                presenter.getMaskPresenter().segManager.stopPlaySeg();
            }

            @Override
            public void onStart() {
                List<RecognizeTrack> items = presenter.getItems();
                MaskPresenter maskPresenter = presenter.getMaskPresenter();
                // Each start of playback runs segmentation for all presenter items across the full
                // duration.
                maskPresenter.startSegmentation(items, textureView, textureView.getDuration());
            }

            @Override
            public void onRangeChanged(String totalTimeText, String totalTime) {

            }

            @Override
            public void onProgress(long startTime, long endTime) {
                super.onProgress(startTime, endTime);
                // Pauses only when both checks fail. For example, if the presenter is unprepared
                // and not ready at 5000 ms, playback pauses at 5000 until maskCallback resumes it.
                boolean isLoading = !presenter.isPrepared() && !presenter.isReadyAt(startTime);
                if (isLoading) {
                    textureView.pause();
                }
            }

            @Override
            public void onTrackChanged(String totalTimeText) {

            }

            @Override
            public void onTrackRangeChanged(String currentTime, String totalTime) {

            }
        });
        textureView.setDelayPlayCallback(new StateProvider() {
            @Override
            public boolean isEnabled() {
                return presenter.isShowing();
            }

            // Returns true under the same unprepared, not-ready-here condition that pauses
            // playback in onProgress.
            @Override
            public boolean isReady() {
                return !presenter.isPrepared()
                        && !presenter.isReadyAt(textureView.getCurrentPosition());
            }
        });
        seekFull.addOnSeekValueChangedListener(new SeekListener() {

            public boolean wasPlaying = false;

            @Override
            public void onSeekChanged(float maxPro, float currentPro, SeekSource source) {
                if (source == SeekSource.DOWN) {
                    wasPlaying = textureView.isPlaying();
                } else if (source == SeekSource.UP_OR_CANCAL && !wasPlaying) {
                    List<RecognizeTrack> items = presenter.getItems();
                    long currentPosition = textureView.getCurrentPosition();
                    presenter.getMaskPresenter().doSeekMaskAutoSeg(items, currentPosition);
                }
            }
        });
        // Restores the position handed over before launch and pushes one progress update, so the
        // seek bar shows it before any playback.
        textureView.seekTo(pendingPosition);
        playCallback.onProgress(pendingPosition, textureView.getDuration());
        MaskPresenter maskPresenter = presenter.getMaskPresenter();
        // Move the instruction seg callbacks aside while watching full screen
        SegCallbackDispatcher dispatcher = maskPresenter.segManager.getFileSystemWatcher();
        List<SegCallbackInfo> callbacks = dispatcher.filterByTag("INSTRUCTION_SEG_CALLBACK", dispatcher.showCallbacks);
        // A move, not a copy: the tagged callbacks leave showCallbacks and go to hideCallbacks
        // until onDestroy reverses it.
        dispatcher.showCallbacks.removeAll(callbacks);
        dispatcher.hideCallbacks.addAll(callbacks);
        // Registered after the move, so full-screen segmentation results reach maskCallback.
        maskPresenter.addDefaultCallback(maskCallback);
    }

    public SegCallback maskCallback = new SegCallback() {
        @Override
        public void onHide(RecognizedMap map, SaveResult result) {
            // Results for maps the presenter does not hold are ignored.
            if (!presenter.containsItem(map)) return;
            textureView.refreshMask(map, result.timestamp);
            // Resumes only while the presenter is unprepared and the view is paused, and only once
            // data exists at the current position.
            if (!presenter.isPrepared() && textureView.isPausing()) {
                boolean isReady = presenter.isReadyAt(textureView.getCurrentPosition());
                if (isReady) {
                    textureView.resume();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a null presenter, which happens when no pendingPresenter was handed over.
        if (presenter != null) {
            MaskPresenter maskPresenter = presenter.getMaskPresenter();
            maskPresenter.removeSegCallback(maskCallback);
            // Restore the instruction seg callbacks moved aside in initPlayback
            SegCallbackDispatcher dispatcher = maskPresenter.segManager.getFileSystemWatcher();
            List<SegCallbackInfo> callbacks = dispatcher.filterByTag("INSTRUCTION_SEG_CALLBACK", dispatcher.hideCallbacks);
            dispatcher.hideCallbacks.removeAll(callbacks);
            dispatcher.showCallbacks.addAll(callbacks);
            // Released only after its callbacks are detached and the tagged ones restored.
            presenter.release();
        }
    }

    @Override
    public void readIntentExtras() {
        // Replaces the base version entirely, so path and autoPlay stay unset and the file-path
        // link is never used here.
        record = pendingRecord;
        pendingRecord = null;
        coverBitmap = pendingCover;
        pendingCover = null;
        presenter = pendingPresenter;
        pendingPresenter = null;
    }

    @Override
    public void attachAndLink() {
        textureView.attach();
        textureView.link(presenter.getEffectInfo(), record);
    }

}
