/*
 * Declares the asynchronous clip and template operations. These choose clips, apply or replace a
 * video clip in a timeline, download a template by URI, update progress and start template use.
 * Every operation except updateProgress reports back through Kotlin function callbacks rather than
 * return values.
 */
package app.template.edit;

import android.app.Activity;
import android.net.Uri;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.replace.bean.ReplaceAttachItem;
import com.eltator.vanilla.template.business.model.TemplateClipRecord;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.business.model.UploadMKNResult;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import app.video.effect.TimelineEditor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.List;

public interface TemplateOperations {

    void selectClips(Activity activity, List<? extends Video> videos, Function0<Unit> onFinished);

    /**
     * This and replaceAttachment both work against the given TimelineEditor and Record, and hand a
     * Video to onFinished.
     */
    void applyVideoClip(
            Video video,
            Activity activity,
            TimelineEditor timelineEditor,
            Record record,
            TemplateDraft draft,
            Function1<? super Video, Unit> onFinished
    );


    void replaceAttachment(
            Video video,
            TemplateClipRecord clipRecord,
            ReplaceAttachItem replaceAttachItem,
            TimelineEditor timelineEditor,
            Record record,
            Function1<? super Video, Unit> onFinished
    );


    /**
     * Success delivers three values at once: the parsed template, its protocol and the upload
     * result. onError receives a message string, and onFinished is a separate completion callback.
     */
    void downloadTemplate(
            Uri uri,
            Function3<? super MKNTemplate, ? super TemplateProtocol, ? super UploadMKNResult, Unit> onSuccess,
            Function1<? super String, Unit> onError,
            Function0<Unit> onFinished
    );

    void updateProgress(final TimelineEditor editor, final Video video, final float v, final Record record);


    /**
     * autoDismiss is a nullable Boolean. UseTemplateCallback in this package takes the same values
     * and shows its loading dialog only when autoDismiss is TRUE.
     */
    void useTemplate(final Activity activity, final UseTemplateRequest request, final String templateSource, final Function0<Unit> onFinished, final Boolean autoDismiss);


}
