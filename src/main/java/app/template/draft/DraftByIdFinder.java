/*
 * Completes an RxJava emitter with the one draft whose id matches a stored draftId, once draft
 * infos have been loaded asynchronously. It emits onNext with the first match. It emits onError
 * with a RuntimeException when the infos are null, when their draft list is null, or when no id
 * matches. This method never calls onComplete itself.
 */
package app.template.draft;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.bean.DraftInfos;

import java.util.Iterator;

import app.draft.DraftInfosCallback;
import io.reactivex.Emitter;
import io.reactivex.ObservableEmitter;
import kotlin.jvm.internal.Intrinsics;

public final class DraftByIdFinder implements DraftInfosCallback {
    public final ObservableEmitter emitter;

    public final long draftId;

    public DraftByIdFinder(ObservableEmitter emitter, long draftId) {
        this.emitter = emitter;
        this.draftId = draftId;
    }

    @Override
    public final void onDraftInfosLoaded(DraftInfos draftInfos) {
        Object obj;
        Emitter emitter = this.emitter;
        long draftId = this.draftId;
        Intrinsics.checkNotNullParameter(emitter, "$emitter");
        Throwable th = null;
        // Null infos and a missing match end with the same error message, so the message alone
        // cannot tell them apart.
        if (draftInfos == null) {
            th = new RuntimeException("draft not exist!!");
        } else {
            Iterable<Draft> drafts = draftInfos.getDrafts();
            if (drafts == null) {
                obj = null;
            } else {
                // Find the draft whose id matches
                Iterator<Draft> it = drafts.iterator();
                while (true) {
                    if (it.hasNext()) {
                        obj = it.next();
                        // Ids are compared with ==, so the first draft in iteration order with an
                        // equal id wins and any later duplicates are ignored.
                        if (((Draft) obj).getId() == draftId) {
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
            }
            Draft draft = (Draft) obj;
            if (draft != null) {
                emitter.onNext(draft);
                return;
            }
            th = new RuntimeException("draft not exist!!");
        }
        emitter.onError(th);
    }
}
