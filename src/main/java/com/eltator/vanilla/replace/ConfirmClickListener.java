/*
 * Handles the confirm press. It reads the chosen clip, its in and out points and the pinch crop
 * matrices, and packs them into a ReplaceAttachItem. That item is returned as the activity result
 * and also delivered through EventBus and the fragment's callback.
 */
package com.eltator.vanilla.replace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;

import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.widget.pinch.PinchView;
import com.eltator.vanilla.replace.bean.ReplaceAttachItem;
import com.eltator.vanilla.replace.bean.ReplaceCropResult;
import com.eltator.vanilla.widget.ClipSplitDurationView;

import org.greenrobot.eventbus.EventBus;

import app.replace.ReplaceCallback;
import app.replace.ReplaceEvent;
import app.core.common.util.ui.touch.PressFeedbackListener;

public final class ConfirmClickListener extends PressFeedbackListener {

    public final ClipSplitDurationView clipView;
    public final PinchView pinch;
    public final ReplaceClipFragment fragment;

    @Override
    public void performPress(View v) {
        Video clip = clipView.getClip();
        long inPoint = clipView.getInPoint();
        long outPoint = clipView.getOutPoint();
        // Stays null if reading any pinch state throws, and the item is then built without a crop
        // result.
        ReplaceCropResult result = null;
        try {
            // Matrix.getValues fills nine floats, the 3x3 matrix in row-major order.
            float[] rawMatrix = new float[9];
            Matrix resultMatrix = pinch.getResultMatrix();
            resultMatrix.getValues(rawMatrix);
            float[] matrix = new float[9];
            Matrix pinchMatrix = pinch.getPinchMatrix();
            pinchMatrix.getValues(matrix);
            PinchResult savedResult = pinch.getSavedResult();
            result = new ReplaceCropResult(rawMatrix, matrix, savedResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent data = new Intent();
        VideoAttachItem attachItem = clip.getAttachItem();
        ReplaceAttachItem item = new ReplaceAttachItem(attachItem, inPoint, outPoint, result);
        data.putExtra("REPLACE_ATTACH_ITEM", item);
        // The result is set before the back press, which may finish the activity and return the
        // result to the caller.
        fragment.requireActivity().setResult(Activity.RESULT_OK, data);
        fragment.requireActivity().onBackPressed();
        // Called back with event bus.
        EventBus.getDefault().post(new ReplaceEvent(item));
        // Null when the activity handed over no callback; the item then reaches others only
        // through the result and the event.
        ReplaceCallback listener = fragment.resultListener;
        if (listener != null) {
            listener.onReplaced(item);
        }
    }

    public ConfirmClickListener(ClipSplitDurationView clipView, PinchView pinch, ReplaceClipFragment fragment) {
        this.clipView = clipView;
        this.pinch = pinch;
        this.fragment = fragment;
    }

}
