/*
 * The caption step that follows the upload. It consumes the caption-URL response and takes out the
 * task id. With a non-empty id it calls the view model's requestCaptions with the original
 * request, the JSON params and the same callback, so later results reach that callback.
 */
package app.ralmevel;

import com.google.gson.Gson;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.ralmevel.RalmeVelViewModel;
import com.eltator.vanilla.activity.ralmevel.module.RalmeVelSubtitleRequest;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrl2TaskIdRes;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrlReq;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the caption task id. If the id is non-empty, it builds a subtitle request holding one
 * task (taskId, 0L, startTime), serialised to JSON under "audioInfo"; an empty id is reported to
 * the callback as an error.
 */
public final class RalmeVelTaskIdConsumer implements Consumer {

    /**
     * The original caption-URL request, passed unchanged to requestCaptions alongside the new
     * params.
     */
    public final RecoCaptionUrlReq request;
    public final long startTime;

    public final RalmeVelViewModel viewModel;

    public final RalmeVelSubtitleCallback callback;

    public RalmeVelTaskIdConsumer(long startTime, RalmeVelViewModel viewModel, RecoCaptionUrlReq request, RalmeVelSubtitleCallback callback) {
        this.startTime = startTime;
        this.viewModel = viewModel;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void accept(Object it) {
        long startTime = this.startTime;
        RalmeVelViewModel viewModel = this.viewModel;
        RecoCaptionUrlReq subTitleReq = this.request;
        RalmeVelSubtitleCallback callback = this.callback;
        // The emission must be a BaseObjModel whose result is a RecoCaptionUrl2TaskIdRes; anything
        // else fails the cast inside the Rx subscriber.
        BaseObjModel recoCaptionUrl2TaskIdResBaseObjModel = (BaseObjModel) it;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(subTitleReq, "$subTitleReq");
        Intrinsics.checkNotNullParameter(recoCaptionUrl2TaskIdResBaseObjModel, "recoCaptionUrl2TaskIdResBaseObjModel");
        String taskId = ((RecoCaptionUrl2TaskIdRes) recoCaptionUrl2TaskIdResBaseObjModel.getResult()).getTaskId();
        // A null task id throws NullPointerException here instead of reaching the empty check.
        Intrinsics.checkNotNullExpressionValue(taskId, "taskId");
        boolean isEmpty;
        if ((taskId.length() == 0)) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        // An empty task id sends no poll; the callback gets an error instead.
        if (!isEmpty) {
            ArrayList<RalmeVelSubtitleRequest.Task> tasks = new ArrayList<>();
            // The task list always holds exactly one entry for this id.
            tasks.add(new RalmeVelSubtitleRequest.Task(taskId, 0L, startTime));
            RalmeVelSubtitleRequest subtitleRequest = new RalmeVelSubtitleRequest(startTime, tasks);
            HashMap<String, String> params = new HashMap<>();
            // A new Gson instance is built for each response; the JSON is the only value in
            // params.
            String json = new Gson().toJson(subtitleRequest);
            Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(ralmeVelSubtitleRequest)");
            params.put("audioInfo", json);
            viewModel.requestCaptions(subTitleReq, params, callback);
        } else {
            callback.onError("empty task id");
        }
    }
}
