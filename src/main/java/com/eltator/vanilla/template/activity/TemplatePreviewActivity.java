/*
 * Shows one video, whose path and duration come in the launching intent, in a full-screen material
 * preview fragment. The activity wraps the path in an album video item and a selection, passes
 * both to the fragment through its argument bundle, and then puts the fragment into the container.
 */
package com.eltator.vanilla.template.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.AlbumItem;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.fragment.MaterialPreviewFragment;
import com.eltator.vanilla.base.activity.BaseDataBindingActivity;
import com.eltator.vanilla.databinding.ActivityTemplatePreviewBinding;

import java.util.Random;

public class TemplatePreviewActivity extends BaseDataBindingActivity<ActivityTemplatePreviewBinding> {

    public final int layoutId = R.layout.activity_template_preview;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onBindingReady(ActivityTemplatePreviewBinding binding, Bundle savedInstanceState) {
        startPreviewFragment();
    }

    public void startPreviewFragment(){
        // The path is null when the extra is missing, and the duration falls back to 0.
        String videoPath = getIntent().getStringExtra("arg_video_url");
        long videoDuration = getIntent().getLongExtra("arg_video_DURAION", 0);

        AlbumItem video = new AlbumVideo();
        // The resource id is a random int turned into text, so it changes on each launch; the next
        // line reads it back as the selection's item id.
        video.setPath(videoPath)
                .setResourceId(String.valueOf(new Random().nextInt()));

        String item_id = video.getResourceId();
        Selection selection = new Selection(videoPath, item_id, 0, 0, video);

        // The activity's simple class name is sent to the fragment as the source_fragment
        // argument.
        String key = this.getClass().getSimpleName();
        Fragment fragment = new MaterialPreviewFragment();

        Bundle args = new Bundle();
        args.putSerializable("selection", selection);
        // The collection argument is set to null on purpose, so only the single selection is
        // passed.
        args.putSerializable("collection", null);

        args.putLong("limitVideoDuration", videoDuration);
        args.putString("source_fragment", key);

        fragment.setArguments(args);

        Bundle originArg = fragment.getArguments();
        if (originArg == null) {
            originArg = new Bundle();
        }
        // The full-screen flag goes into the bundle that getArguments returns after setArguments,
        // not into the bundle built above.
        originArg.putBoolean("arg_is_full_screen", true);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the transaction may then be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,fragment).commitAllowingStateLoss();
    }

}
