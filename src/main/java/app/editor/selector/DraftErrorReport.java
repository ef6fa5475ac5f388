/*
 * Reports a draft load failure. The records are serialized to JSON with Gson and joined to the
 * message and the draft's record routes, separated by blank lines, inside a DraftLoadException
 * whose cause is the captured NullPointerException.
 */
package app.editor.selector;

import com.google.gson.Gson;
import com.eltator.vanilla.ex.DraftLoadException;

import app.track.impl.TrackerHub;

import java.util.List;

public final class DraftErrorReport implements Runnable {
    public final ProfessionalController controller;
    public final List records;
    public final NullPointerException exception;
    public final String message;

    public DraftErrorReport(ProfessionalController controller, List records, String message, NullPointerException exception) {
        this.controller = controller;
        this.records = records;
        this.message = message;
        this.exception = exception;
    }

    @Override
    public final void run() {
        String json = new Gson().toJson(records);
        TrackerHub.reportException(new DraftLoadException(message + "\n\n" + json + "\n\n" + controller.draft.getRecordRoutes(), exception));
    }
}
