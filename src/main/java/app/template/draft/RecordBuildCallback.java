/*
 * Adapts the record builder's listener onto an RxJava emitter of TemplateDraft. A built Record is
 * wrapped in an otherwise empty TemplateDraft and emitted. A null record, or any call to
 * onPathReady, ends the stream with an error. Progress updates are forwarded to the save listener
 * on the main thread.
 */
package app.template.draft;

import android.os.Handler;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.exception.MKNNoSupportException;

import app.util.store.AppContext;
import app.log.AppLog;
import app.template.converter.RecordExportListener;
import io.reactivex.ObservableEmitter;
import kotlin.jvm.internal.Intrinsics;

public final class RecordBuildCallback implements RecordExportListener {
    public final ObservableEmitter<? super TemplateDraft> emitter;

    public final TemplateSaveListener callback;

    public RecordBuildCallback(ObservableEmitter<? super TemplateDraft> emitter, TemplateSaveListener templateSaveListener) {
        this.emitter = emitter;
        this.callback = templateSaveListener;
    }

    @Override
    public void onPathReady(String str) {
        // onPathReady is handled only as a failure. If the message equals the localized
        // not-supported string, an MKNNoSupportException carrying that message is raised, so
        // subscribers can tell this case apart. Any other string becomes a generic decode error.
        if (Intrinsics.areEqual(str, AppContext.appContext.getString(R.string.error_not_support_mkn))) {
            this.emitter.onError(new MKNNoSupportException(str, null));
        } else {
            this.emitter.onError(new RuntimeException("decode record error"));
        }
    }

    @Override
    public void onRecordReady(Record record) {
        if (record == null) {
            this.emitter.onError(new RuntimeException("decode record error"));
        } else {
            this.emitter.onNext(new TemplateDraft(null, null, null, record, null, null, null, false, null));
        }
    }

    @Override
    public void onUploadProgress(String str, float progress) {
        AppLog.debug("building", String.valueOf(progress));
        // Progress is posted to the main-thread handler rather than called directly, so the
        // listener's update runs on the main thread.
        Handler handler = AppContext.MainHandlerHolder.instance.handler;
        TemplateSaveListener templateSaveListener = this.callback;
        handler.post(new ProgressNotifyRunnable(templateSaveListener, str, progress));
    }
}
