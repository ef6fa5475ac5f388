/*
 * Makes a click on one required view of the fragment's layout open MaterialWarehouseActivity, so
 * the user can select a video for the MUSIC purpose, with the fixed arguments 1 and 102. The
 * listener is debouncing, and it ignores clicks while the fragment has no activity.
 */
package com.eltator.vanilla.activity.music.extract.video;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;

public class MusicVideoExtractFragment_ViewBinding implements Unbinder {
  public View extractView;
  
  @UiThread
  public MusicVideoExtractFragment_ViewBinding(final MusicVideoExtractFragment target, View source) {
    // Kept in a field so that unbind can detach the listener later.
    extractView = Utils.findRequiredView(source, 2131297567, "method 'tvExtractVideoMusicClick'");
    extractView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        if (target.activity == null)
          return; 
        MaterialWarehouseActivity.Companion warehouse = MaterialWarehouseActivity.Companion;
        warehouse.start(target.activity, 1, MaterialWarehouseActivity.PURPOSE_ENUM.MUSIC, target.activity.getString(R.string.lb_selectVideo), 102);
      }
    });
  }

  @Override
  public void unbind() {
    // Clears the listener and drops the reference, so a second call does nothing.
    if (extractView != null) {
      extractView.setOnClickListener(null);
      extractView = null;
    }
  }
}
