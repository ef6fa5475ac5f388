/*
 * Record callback for the gray-scale preview that, once records arrive, takes the recognize tracks
 * from the first record's clips and builds the screen around them. It asks the presenter to export
 * the whole list over the draft's full duration and attaches the first track to the texture view
 * at its rounded size. It also links the seek bar to that track and makes a click on the label
 * text start a gray-scale export of the list. A null record list is ignored.
 */
package app.template.replace;

import android.widget.TextView;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.databinding.ActivityGrayScaleBinding;
import com.eltator.vanilla.template.activity.GrayScalePreviewActivity;
import com.eltator.vanilla.template.business.DynamicRecognizePresenter;
import com.eltator.vanilla.template.util.GrayScaleVideoExportHelper;

import app.util.StringHelpers;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import recognize.mask.RecognizeTrack;

import java.util.ArrayList;
import java.util.List;

public final class GrayScaleRecordsListener implements app.draft.RecordCallback {
    public final DynamicRecognizePresenter presenter;
    public final Draft draft;
    public final ActivityGrayScaleBinding binding;
    public final GrayScalePreviewActivity activity;
    public final GrayScaleVideoExportHelper helper;

    public GrayScaleRecordsListener(DynamicRecognizePresenter presenter, Draft draft, ActivityGrayScaleBinding binding, GrayScalePreviewActivity activity, GrayScaleVideoExportHelper helper) {
        this.presenter = presenter;
        this.draft = draft;
        this.binding = binding;
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onRecordsUpdated(List<Record> records, boolean restored) {
        RecognizeTrack recognize;
        if (records == null) {
            return;
        }

        // Only the first record is used; an empty list makes CollectionsKt.first throw
        // NoSuchElementException.
        List<Clip> clips = CollectionsKt.first(records).getClips();
        ArrayList destination$iv$iv = StringHelpers.newArrayListChecked(clips, "records.first().clips");
        for (Object t : clips) {
            if (t instanceof RecognizeTrack) {
                destination$iv$iv.add(t);
            }
        }

        final List list = destination$iv$iv;
        // The first recognize track drives preview and seeking; if the clips hold none, first
        // throws NoSuchElementException here.
        recognize = (RecognizeTrack) CollectionsKt.first(list);
        presenter.export(list, 0L, draft.getDuration(), true);

        ActivityGrayScaleBinding $this_apply = binding;
        VideoMatrixTextureView videoMatrixTextureView = $this_apply.textureView;
        Video video = (Video) recognize;
        // The track is read as a Video, and its width and height, rounded to whole pixels, size
        // the texture view; for example 1919.6 becomes 1920.
        videoMatrixTextureView.attach(video, MathKt.roundToInt(video.getWidth()), MathKt.roundToInt(video.getHeight()));
        binding.textureView.refresh();

        // A listener is added on every update, so repeated record updates stack seek listeners on
        // the same seek bar.
        binding.grayScaleSeekBar.addOnSeekValueChangedListener(new GrayScaleSeekListener(binding, recognize));

        TextView textView = $this_apply.labelText;
        textView.setOnClickListener(new GrayScaleExportClickListener(activity, helper, list, draft));
    }
}
