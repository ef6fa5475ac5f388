/*
 * Click handler on the gray-scale preview that starts exporting a draft's recognized tracks while
 * a ProgressDialog shows progress. The activity, helper, track list and draft are fixed at
 * construction. Each click opens a new dialog and a fresh auxiliary streaming context. It hands
 * the dialog to an ExportProgressCallback, which updates the dialog and later dismisses it.
 */
package app.template.replace;

import android.app.ProgressDialog;
import android.view.View;

import com.meicam.sdk.NvsStreamingContext;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.activity.GrayScalePreviewActivity;
import com.eltator.vanilla.template.util.GrayScaleVideoExportHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GrayScaleExportClickListener implements View.OnClickListener {
    public final GrayScalePreviewActivity activity;
    public final GrayScaleVideoExportHelper exportHelper;
    public final List recognizes;
    public final Draft draft;

    public GrayScaleExportClickListener(GrayScalePreviewActivity activity, GrayScaleVideoExportHelper exportHelper, List recognizes, Draft draft) {
        this.activity = activity;
        this.exportHelper = exportHelper;
        this.recognizes = recognizes;
        this.draft = draft;
    }

    @Override
    public final void onClick(View view) {
        GrayScalePreviewActivity this_ = activity;
        GrayScaleVideoExportHelper grayScaleVideoExportHelper = exportHelper;
        List iRecognizes = recognizes;
        // The draft gets no explicit null check like the other captured values; its duration sets
        // the length of the export.
        Draft draft = this.draft;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        Intrinsics.checkNotNullParameter(grayScaleVideoExportHelper, "$grayScaleVideoExportHelper");
        Intrinsics.checkNotNullParameter(iRecognizes, "$iRecognizes");
        ProgressDialog progressDialog = new ProgressDialog(this_);
        // The dialog is shown before export starts, so it is already visible when the first
        // progress callback arrives.
        progressDialog.show();
        grayScaleVideoExportHelper.export(NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(4), iRecognizes, draft.getDuration(), new ExportProgressCallback(progressDialog));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
