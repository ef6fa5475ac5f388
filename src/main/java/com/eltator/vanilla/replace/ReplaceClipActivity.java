/*
 * Hosts the replace-clip fragment. It copies the album result, minimum duration and crop flag from
 * the intent into fragment arguments and hands over the static result callback. The static fields
 * are cleared on destroy.
 */
package com.eltator.vanilla.replace;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.base.activity.BaseDataBindingActivity;
import com.eltator.vanilla.databinding.ActivityReplaceClipBinding;
import com.eltator.vanilla.replace.bean.ReplaceCropReq;

import app.replace.BackClickListener;
import app.replace.ReplaceCallback;

public final class ReplaceClipActivity extends BaseDataBindingActivity {

    /**
     * Static so a caller can set them before launching; the fragment reads cropRequest and gets
     * resultListener copied in.
     */
    public static ReplaceCallback resultListener;
    public static ReplaceCropReq cropRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_clip;
    }

    @Override
    public void onBindingReady(ViewDataBinding binding, Bundle savedInstanceState) {
        ActivityReplaceClipBinding bind = (ActivityReplaceClipBinding) binding;
        AlbumResult alb = (AlbumResult) getIntent().getSerializableExtra("album_key");
        long minDuration = getIntent().getLongExtra("MIN_DURATION", -1);
        ReplaceClipFragment fragment = new ReplaceClipFragment();
        Bundle arg = new Bundle();
        fragment.resultListener = resultListener;
        // The album and minimum duration are forwarded only when an album is present; the crop
        // flag always is, defaulting to false.
        if (alb != null) {
            arg.putSerializable("album_key", alb);
            arg.putLong("MIN_DURATION", minDuration);
        }
        arg.putBoolean("crop_canvas", getIntent().getBooleanExtra("crop_canvas", false));
        fragment.setArguments(arg);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
        if (bind != null) {
            bind.clipImage.setOnClickListener(new BackClickListener(this));
        }

    }

    @Override
    public void onDestroy() {
        // Cleared so a later launch does not see this session's request or callback.
        resultListener = null;
        cropRequest = null;
        super.onDestroy();
    }
}
