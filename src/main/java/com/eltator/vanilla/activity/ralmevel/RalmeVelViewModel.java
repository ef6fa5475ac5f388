/*
 * Runs the subtitle pipeline for one clip and ties it to a lifecycle owner. prepareAudio converts
 * the video through VideoUtils.convertMedia with an ExtractCallback. When that succeeds, it calls
 * extractAudio, which clears the cancelled flag and queues an AudioUploadRunnable on the IO
 * executor. requestCaptions polls the MontageApi caption endpoint on that executor and delivers
 * the result or error on the main thread to RalmeVelCaptionCallback or RalmeVelErrorConsumer.
 * ON_DESTROY sets cancelled and cancels any unfinished upload, so requestCaptions calls made
 * before the next extractAudio report "cancel task" instead of sending a request.
 */
package com.eltator.vanilla.activity.ralmevel;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.eltator.vanilla.activity.ralmevel.module.RalmeVelSubtitleResponse;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrlReq;

import app.video.util.VideoUtils;
import app.core.AppExecutors;
import app.ralmevel.AudioUploadRunnable;
import app.ralmevel.RalmeVelCaptionCallback;
import app.ralmevel.RalmeVelErrorConsumer;
import app.ralmevel.RalmeVelSubtitleCallback;
import app.core.net.ServiceFactory;
import app.network.service.MontageApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class RalmeVelViewModel implements LifecycleObserver{
    /**
     * The constructor registers this object as an observer of the owner's lifecycle.
     */
    public final LifecycleOwner lifecycleOwner;
    /**
     * Handle to an upload in flight; it is assigned outside the shown methods and cancelled and
     * cleared by destroy.
     */
    public OSSAsyncTask<PutObjectResult> uploadTask;

    /**
     * Set by destroy and cleared by extractAudio; requestCaptions reads it before every request.
     */
    public boolean cancelled;
    /**
     * requestCaptions resets this counter to 0 when it finds the run cancelled.
     */
    public final AtomicInteger pendingTasks = new AtomicInteger(0);

    public final int maxPending=Integer.MAX_VALUE;

    /**
     * Second stage: ExtractCallback calls it with a ForwardingCallback once conversion succeeds,
     * and it starts the upload of the converted file off the calling thread.
     */
    public void extractAudio(String audioPath,long clipStart,RalmeVelSubtitleCallback callback) {

        Intrinsics.checkNotNullParameter(audioPath,"audioPath");
        // Clears a cancellation left by an earlier destroy, so the requestCaptions calls of this
        // run go ahead.
        cancelled = false;
        ((AppExecutors.Holder) null).INSTANCE.ioExecutor.execute(new AudioUploadRunnable(audioPath, this, clipStart, callback));
    }

    @SuppressLint("CheckResult")
    public void requestCaptions(
            RecoCaptionUrlReq param, HashMap<String, String> fileMap,  RalmeVelSubtitleCallback callback) {
        // A cancelled run fails fast: the callback, which must not be null here, gets "cancel
        // task" and the pending counter is zeroed.
        if (cancelled) {
            Intrinsics.checkNotNull(callback);
            callback.onError("cancel task");
            pendingTasks.set(0);
            return;
        }
        // The response is held back 1 second before reaching the subscriber. The request runs on
        // the IO executor and both consumers run on the main thread, while the completion and
        // subscription hooks do nothing.
        ServiceFactory.INSTANCE.create(MontageApi.class)
                .postPollWordClip(fileMap)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.from(((AppExecutors.Holder) null).INSTANCE.ioExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RalmeVelCaptionCallback(RalmeVelViewModel.this, callback, param, fileMap),
                        new RalmeVelErrorConsumer(callback, this), Functions.EMPTY_ACTION, Functions.emptyConsumer());

    }

    /**
     * Runs when the owner's lifecycle reaches ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void destroy() {
        cancelled = true;
        // Only an unfinished upload is cancelled and its reference cleared; a completed task keeps
        // its reference.
        if (uploadTask != null && !uploadTask.isCompleted()) {
            if (uploadTask !=null)uploadTask.cancel();
            uploadTask = null;
        }
    }
    public RalmeVelViewModel(LifecycleOwner lifecycleOwner) {
        super();
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");

        this.lifecycleOwner = lifecycleOwner;
        // Registration makes destroy run when the owner is destroyed, without callers forwarding
        // the event.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * 准备音频文件
     */
    public void prepareAudio(String videoPath,long clipStart,String outputPath, RalmeVelSubtitleCallback callback) {
        // First stage: conversion events go to an ExtractCallback, which carries this view model,
        // the source path and clipStart forward to extractAudio.
        VideoUtils.convertMedia(videoPath, 0L, clipStart, outputPath, new ExtractCallback(callback, videoPath, this, clipStart));
    }

    /**
     * 转音频回调后开始上传音频
     */
    public final class ForwardingCallback implements RalmeVelSubtitleCallback {
        /**
         * Null is allowed; each method forwards only when it is set.
         */
        public final RalmeVelSubtitleCallback callback;

        /**
         * Only callback is kept; the path arguments are checked for null and then dropped.
         */
        public ForwardingCallback(String videoPath, long clipStart, String outputPath, RalmeVelSubtitleCallback callback) {
            Intrinsics.checkNotNullParameter(videoPath,"videoPath");
            Intrinsics.checkNotNullParameter(outputPath,"audioPath");
            this.callback = callback;
        }

        @Override
        public void onProgress(float progress) {
            if (callback != null) {
                callback.onProgress(progress);
            }
        }

        @Override
        public void onSubtitlesReady(String audioUrl, List<? extends RalmeVelSubtitleResponse> utterances) {
            Intrinsics.checkNotNullParameter(audioUrl,"ossUrl");
            Intrinsics.checkNotNullParameter(utterances,"result");
            // Logged before forwarding, so the result is recorded even when callback is null.
            VideoUtils.logResult(this, audioUrl, utterances);
            if (callback != null) {
                callback.onSubtitlesReady(audioUrl, utterances);
            }
        }

        @Override
        public void onError(String msg) {
            Intrinsics.checkNotNullParameter(msg,"msg");
            // Errors are logged the same way before being forwarded.
            VideoUtils.logMessage(this, msg);
            if (callback != null) {
                callback.onError(msg);
            }
        }
    }
}
