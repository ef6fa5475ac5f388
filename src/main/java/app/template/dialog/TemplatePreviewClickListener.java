/*
 * Click handler on the load-zip dialog's cover image that opens a preview activity for the
 * template video. When both url and template are present, it reads the template's duration and
 * dimension and chooses the landscape or portrait preview activity. It starts that activity from
 * the dialog's context, with the url and duration as extras. Otherwise it only reports the click
 * to analytics.
 */
package app.template.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.template.activity.TemplateLandscapePreviewActivity;
import com.eltator.vanilla.template.activity.TemplatePreviewActivity;
import com.eltator.vanilla.template.mkn.MKNTemplate;
import com.eltator.vanilla.template.mkn.model.MKNDimension;

public final class TemplatePreviewClickListener implements View.OnClickListener {
    public final String url;
    public final MKNTemplate template;
    public final TemplateLoadZipDialog dialog;

    public TemplatePreviewClickListener(String url, MKNTemplate template, TemplateLoadZipDialog templateLoadZipDialog) {
        this.url = url;
        this.template = template;
        this.dialog = templateLoadZipDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent;
        String url = this.url;
        MKNTemplate template = this.template;
        TemplateLoadZipDialog dialog = this.dialog;
        // A missing url or template skips the preview entirely but the click is still tracked.
        if (url != null && template != null) {
            // The duration is passed on as a long extra without change.
            long duration = template.getTemplate().getDuration();
            MKNDimension dimension = template.getTemplate().getDimension();
            // Templates at least as wide as they are tall open in the landscape preview
            boolean landscape = false;
            // A null dimension falls back to the portrait preview. For example, 1920 by 1080 gives
            // a ratio of at least 1 and goes landscape, while 1080 by 1920 stays below 1 and goes
            // portrait.
            if (dimension != null && dimension.getWidth() / dimension.getHeight() >= 1) {
                landscape = true;
            }
            Context context = dialog.getContext();
            if (landscape) {
                // Both branches use the same two extra keys, so only the target activity class
                // differs between them.
                intent = new Intent(context, TemplateLandscapePreviewActivity.class).putExtra("arg_video_url", url).putExtra("arg_video_DURAION", duration);
            } else {
                intent = new Intent(context, TemplatePreviewActivity.class).putExtra("arg_video_url", url).putExtra("arg_video_DURAION", duration);
            }
            // The activity is started from the dialog's context, and nothing here dismisses the
            // dialog.
            context.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
