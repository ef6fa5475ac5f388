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

import i.m_2;
import i.s.a.a_2;
import i.s.a.l_2;
import i.s.a.q_2;

import java.util.List;

/**
 * Every operation reports through callbacks and returns nothing, so callers must not assume the
 * work is done when a method returns.
 */
public interface TemplateOperations {

    void selectClips(Activity activity, List<? extends Video> videos, a_2<m_2> onFinished);

    void applyVideoClip(
            Video video,
            Activity activity,
            TimelineEditor timelineEditor,
            Record record,
            TemplateDraft draft,
            l_2<? super Video, m_2> onFinished
    );


    void replaceAttachment(
            Video video,
            TemplateClipRecord clipRecord,
            ReplaceAttachItem replaceAttachItem,
            TimelineEditor timelineEditor,
            Record record,
            l_2<? super Video, m_2> onFinished
    );


    /**
     * Success and error arrive through separate callbacks, and onFinished is a third, independent
     * callback.
     */
    void downloadTemplate(
            Uri uri,
            q_2<? super MKNTemplate, ? super TemplateProtocol, ? super UploadMKNResult, m_2> onSuccess,
            l_2<? super String, m_2> onError,
            a_2<m_2> onFinished
    );

    void updateProgress(final TimelineEditor editor, final Video video, final float v, final Record record);


    /**
     * autoDismiss may be null. UseTemplateCallback shows its loading dialog only when this is
     * exactly TRUE.
     */
    void useTemplate(final Activity activity, final UseTemplateRequest request, final String templateSource, final a_2<m_2> onFinished, final Boolean autoDismiss);


}
