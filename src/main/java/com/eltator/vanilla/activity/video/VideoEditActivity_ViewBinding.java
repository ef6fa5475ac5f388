/*
 * Wires five views of the video edit screen to actions on a VideoEditActivity, and undoes that
 * wiring on unbind. The constructor looks up each view by resource id, keeps it in a field, and
 * sets a debounced click listener that calls into the target. The fields exist so that unbind can
 * reach the same views later and clear their listeners.
 */
package com.eltator.vanilla.activity.video;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.track.impl.TrackerHub;

public class VideoEditActivity_ViewBinding implements Unbinder {
  public View recoDeleteView;

  public View closeView;

  public View zoomView;

  public View renderView;

  public View switchTrackModeView;

  @UiThread
  public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
    View view;
    // findRequiredView throws if the id is absent from source, so every one of these views must
    // exist in the layout.
    view = Utils.findRequiredView(source, 2131296680, "method 'onRecoDelete'");
    this.recoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecoDelete();
      }
    });
    // Close finishes the activity first and then records the "Edit_Exit" event, so the event is
    // logged even though the screen is already on its way out.
    view = Utils.findRequiredView(source, 2131296666, "method 'onClose'");
    this.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
        TrackerHub.track("Edit_Exit");
      }
    });
    view = Utils.findRequiredView(source, 2131297863, "method 'onZoomClick'");
    this.zoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This click goes straight to the player controller with a null argument and does not call
        // a method on the activity itself.
        target.playerController.captureCover(null);
      }
    });
    view = Utils.findRequiredView(source, 2131297198, "method 'onRenderClick'");
    this.renderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRenderClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297415, "method 'onSwitchTrackModeClick'");
    this.switchTrackModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchTrackModeClick();
      }
    });
  }

  /**
   * Each listener is cleared before its field is nulled, so these views no longer hold the
   * anonymous listeners, and through them the target activity, once this returns.
   */
  @Override
  public void unbind() {
    recoDeleteView.setOnClickListener(null);
    recoDeleteView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    zoomView.setOnClickListener(null);
    zoomView = null;
    renderView.setOnClickListener(null);
    renderView = null;
    switchTrackModeView.setOnClickListener(null);
    switchTrackModeView = null;
  }
}
