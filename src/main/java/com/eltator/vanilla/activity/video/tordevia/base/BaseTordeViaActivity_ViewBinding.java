/*
 * Binds the views of BaseTordeViaActivity in the ButterKnife style. Each required view is looked
 * up by id in the source view and assigned to the matching public field, with typed fields cast
 * through Utils.castView. The text argument names the field in the error raised when a view is
 * missing or has the wrong type. unbind does nothing, so the fields keep their references.
 */
package com.eltator.vanilla.activity.video.tordevia.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.tordevia.FullScreenTextureView;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

public class BaseTordeViaActivity_ViewBinding implements Unbinder {

  @UiThread
  public BaseTordeViaActivity_ViewBinding(BaseTordeViaActivity target, View source) {
    // Fails unless the view with this id is a FullScreenTextureView.
    target.textureView = Utils.castView(Utils.findRequiredView(source, R.id.texture_view, "field 'textureView'"), R.id.texture_view, "field 'textureView'", FullScreenTextureView.class);
    target.vFullZoom = Utils.findRequiredView(source, R.id.v_full_zoom, "field 'vFullZoom'");
    target.vZoom = Utils.findRequiredView(source, R.id.btn_zoom, "field 'vZoom'");
    target.ivFullPlay = Utils.castView(Utils.findRequiredView(source, R.id.iv_video_play, "field 'ivFullPlay'"), R.id.iv_video_play, "field 'ivFullPlay'", ImageView.class);
    target.vPlay = Utils.findRequiredView(source, R.id.btn_play, "field 'vPlay'");
    target.tvFullTime = Utils.castView(Utils.findRequiredView(source, R.id.tv_video_time, "field 'tvFullTime'"), R.id.tv_video_time, "field 'tvFullTime'", TextView.class);
    target.tvFullDuration = Utils.castView(Utils.findRequiredView(source, R.id.tv_full_duration, "field 'tvFullDuration'"), R.id.tv_full_duration, "field 'tvFullDuration'", TextView.class);
    target.seekFull = Utils.castView(Utils.findRequiredView(source, R.id.seek_bar, "field 'seekFull'"), R.id.seek_bar, "field 'seekFull'", BaseSeekBar.class);
    target.vController = Utils.findRequiredView(source, R.id.v_controller_full_video, "field 'vController'");
    target.ivCover = Utils.castView(Utils.findRequiredView(source, R.id.iv_full_screen_temp, "field 'ivCover'"), R.id.iv_full_screen_temp, "field 'ivCover'", ImageView.class);
  }

  /**
   * The fields are neither cleared nor released here.
   */
  @Override
  public void unbind() {
  }

}
