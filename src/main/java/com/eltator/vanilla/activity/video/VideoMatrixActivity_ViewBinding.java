/*
 * Binds the crop screen's views into a VideoMatrixActivity's fields and sets its reset, cancel and
 * confirm actions. Views are found by resource id, and some are cast to their widget types.
 * Confirm returns the pinch view's result and pinch matrices, each flattened to 9 floats, together
 * with its saved result. Cancel just finishes.
 */
package com.eltator.vanilla.activity.video;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.share.R;
import com.eltator.vanilla.activity.video.matrix.ThumbnailSeekBar;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.widget.pinch.PinchView;
import com.eltator.vanilla.widget.seekbar.DegreeSeekBar;

public class VideoMatrixActivity_ViewBinding implements Unbinder {
  public View resetView;

  public View cancelView;

  public View confirmView;

  @UiThread
  public VideoMatrixActivity_ViewBinding(final VideoMatrixActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, 2131297777, "field 'mVideo'");
    // castView throws if the found view is not of the given class, so the layout must use these
    // widget types.
    target.mVideo = Utils.castView(view, 2131297777, "field 'mVideo'", VideoMatrixTextureView.class);
    view = Utils.findRequiredView(source, 2131297481, "field 'mThumbnailSeekBar'");
    target.mThumbnailSeekBar = Utils.castView(view, 2131297481, "field 'mThumbnailSeekBar'", ThumbnailSeekBar.class);
    view = Utils.findRequiredView(source, 2131297161, "field 'mPinch'");
    target.mPinch = Utils.castView(view, 2131297161, "field 'mPinch'", PinchView.class);
    view = Utils.findRequiredView(source, 2131296551, "field 'mDegreeBar'");
    target.mDegreeBar = Utils.castView(view, 2131296551, "field 'mDegreeBar'", DegreeSeekBar.class);
    target.vCropFree = Utils.findRequiredView(source, 2131296968, "field 'vCropFree'");
    target.vCrop169 = Utils.findRequiredView(source, 2131296963, "field 'vCrop169'");
    target.vCrop916 = Utils.findRequiredView(source, 2131296967, "field 'vCrop916'");
    target.vCrop11 = Utils.findRequiredView(source, 2131296962, "field 'vCrop11'");
    target.vCrop34 = Utils.findRequiredView(source, 2131296964, "field 'vCrop34'");
    target.vCrop43 = Utils.findRequiredView(source, 2131296965, "field 'vCrop43'");
    view = Utils.findRequiredView(source, 2131297608, "field 'tvReset' and method 'onReset'");
    target.tvReset = view;
    this.resetView = view;
    // The reset handler reads the activity's fields at click time. vCrop67 is bound a few lines
    // later, and it is already set by the time any click arrives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Reset puts everything back to free crop. The video crop rate becomes -1, the pinch and
        // degree bar reset, and only the free view is selected.
        target.mVideo.setCropRate(-1.0F);
        target.mPinch.reset();
        target.mDegreeBar.reset();
        target.vCropFree.setSelected(true);
        target.vCrop169.setSelected(false);
        target.vCrop916.setSelected(false);
        target.vCrop11.setSelected(false);
        target.vCrop34.setSelected(false);
        target.vCrop43.setSelected(false);
        target.vCrop67.setSelected(false);
      }
    });
    target.vCrop67 = Utils.findRequiredView(source, 2131296966, "field 'vCrop67'");
    view = Utils.findRequiredView(source, 2131296555, "field 'tvDesc'");
    target.tvDesc = Utils.castView(view, 2131296555, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    this.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Finishes without setting a result, so the caller receives the default cancelled result.
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, 2131296507, "method 'onConfirm'");
    this.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Matrix.getValues needs an array of at least 9 floats, one per cell of the 3x3 matrix.
        float[] resultValues = new float[9];
        target.mPinch.getResultMatrix().getValues(resultValues);
        float[] pinchValues = new float[9];
        target.mPinch.getPinchMatrix().getValues(pinchValues);
        Intent intent = new Intent();
        intent.putExtra("RESULT_MATRIX", resultValues);
        intent.putExtra("RESULT_PINCH", pinchValues);
        intent.putExtra("RESULT_SAVED", target.mPinch.getSavedResult());
        // -1 is Activity.RESULT_OK. The caller reads RESULT_MATRIX, RESULT_PINCH and RESULT_SAVED
        // from the intent.
        target.setResult(-1, intent);
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    // The click targets are released; the activity's fields keep their views until it goes.
    resetView.setOnClickListener(null);
    resetView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
