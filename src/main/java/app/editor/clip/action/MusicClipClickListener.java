/*
 * Click handler that starts recognition of track type 1 for a music clip. If a recognition of that
 * type is already running, it only shows a toast instead.
 */
package app.editor.clip.action;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Music;

import java.util.Objects;

import app.core.VideoUtils;

public final class MusicClipClickListener implements View.OnClickListener {
    public final Clip clip;
    public final VideoEditSubtitlePresenter owner;

    public MusicClipClickListener(VideoEditSubtitlePresenter videoEditSubtitlePresenter, Clip clip) {
        this.owner = videoEditSubtitlePresenter;
        this.clip = clip;
    }

    @Override
    public final void onClick(View view) {
        VideoEditSubtitlePresenter videoEditSubtitlePresenter = this.owner;
        Clip clip = this.clip;
        Objects.requireNonNull(videoEditSubtitlePresenter);
        // Deleted clips and clips that are not Music are ignored without feedback, but the click
        // is still reported to analytics below.
        if (!clip.isDeleted() && (clip instanceof Music)) {
            if (videoEditSubtitlePresenter.isRecognizing(1)) {
                AppCompatActivity appCompatActivity = videoEditSubtitlePresenter.activity;
                VideoUtils.showToast(appCompatActivity, appCompatActivity.getResources().getString(2131821307));
            } else {
                videoEditSubtitlePresenter.startRecognize(clip, true, 1);
            }
        }
        // Reported on every path, including ignored clicks and clicks made while recognition is
        // busy.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
