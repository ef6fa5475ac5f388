/*
 * Holds the labels, attachment info and listener for one detection. The constructor throws if
 * path, type, labels, attachment or listener is null, before storing anything.
 */
package app.beauty.mask.task;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.reco.attach.AttachInfo;
import app.recognize.callback.RecognizeListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class DetectTask {
    public final Set<String> labels;
    public final AttachInfo attachment;
    public final RecognizeListener listener;

    public DetectTask(String path, long frameTime, boolean isVideo, FindSegType type, Set<String> labels, AttachInfo attachment, RecognizeListener listener) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(labels, "labels");
        Intrinsics.checkNotNullParameter(attachment, "attachment");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.labels = labels;
        this.attachment = attachment;
        this.listener = listener;
    }
}
