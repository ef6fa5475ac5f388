/*
 * Runnable that reports a draft load failure to the error tracker. It wraps the
 * NullPointerException in a DraftLoadException whose message joins the given text, the records
 * serialized to JSON with Gson, and the draft's record routes, separated by blank lines.
 */
package app.video.edit.action;

import app.track.impl.TrackerHub;
import com.google.gson.Gson;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.ex.DraftLoadException;

import java.util.List;

public final class DraftLoadErrorReporter implements Runnable {
    public final List records;
    public final String message;
    public final Draft draft;
    public final NullPointerException cause;

    public DraftLoadErrorReporter(List list, String s, Draft draft, NullPointerException e) {
        this.records = list;
        this.message = s;
        this.draft = draft;
        this.cause = e;
    }

    @Override
    public final void run() {
        final List list = this.records;
        String message = this.message;
        Draft draft = this.draft;
        NullPointerException cause = this.cause;
        String record = new Gson().toJson(list);
        TrackerHub.getInstance().trackError(new DraftLoadException(message + "\n\n" + record + "\n\n" + draft.getRecordRoutes(), cause));
    }
}
