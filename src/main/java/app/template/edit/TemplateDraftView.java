/*
 * View contract for template drafts: loading a draft into a record, requesting edit wrappers for a
 * record and protocol version, fetching a draft's thumbnails, and showing a title or error.
 * Asynchronous results come back through Kotlin functions, one taking the wrapper list and one
 * taking an error string. The nested callback reports a selection, a version refresh and a plain
 * refresh.
 */
package app.template.edit;

import android.annotation.SuppressLint;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.template.business.model.TemplateProtocol;

import app.template.edit.model.TemplateEditWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public interface TemplateDraftView {

    void loadDraft(Record record, Draft draft);

    void requestTemplate(Record record, TemplateProtocol versionInfo,
            Function1<? super List<TemplateEditWrapper>, Unit> onSuccess,
            Function1<? super String, Unit> onError);

    @SuppressLint("CheckResult")
    void fetchThumbnails(Draft draft,
            Function1<? super List<TemplateEditWrapper>, Unit> onSuccess,
            Function1<? super String, Unit> onError);

    void showTitle(String title);

    void showError(String message);

    interface TemplateSelectionCallback {

        void onTemplateSelected(TemplateProtocol versionInfo);

        void onTemplateRefreshed(TemplateProtocol versionInfo);

        void onRefresh();
    }
}
