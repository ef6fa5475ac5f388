/*
 * Declares the screen-level template actions: sharing an exported video, launching an intent,
 * previewing or editing a template, reopening a draft and playing a video, each started from a
 * given Activity.
 */
package app.template.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.eltator.vanilla.template.business.model.UseTemplateRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface TemplateNavigator {


    /**
     * Only shareVideo and launchIntent take a completion callback for the caller to resume on.
     */
    void shareVideo(
            final Activity activity,
            final String exportPath,
            final boolean has_sound,
            final String templateId,
            final Function0<Unit> onFinished
    );


    void launchIntent(
            final Activity activity,
            final Intent intent,
            final Function0<Unit> onFinished
    );


    void previewTemplate(final Activity activity, final UseTemplateRequest request);


    void editTemplate(final Activity activity, final UseTemplateRequest request, final String templateSource);


    void openDraft(final Activity activity, final long draftId, final String from);


    void playVideo(final Activity activity, final Uri uri);


}
