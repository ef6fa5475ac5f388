package app.stat.event;

import java.util.HashMap;
import java.util.Map;

import app.track.impl.TrackerHub;

/**
 * Statistics of the upgrade prompt's pages: which page was showing when its button was pressed.
 */
public final class ModelReport {

    private ModelReport() {
    }

    /** index is the page shown; fromButton tells a press of the prompt's button. */
    public static void reportModelClick(int index, boolean fromButton) {
        Map<String, Object> values = new HashMap<>();
        values.put("index", index);
        values.put("fromButton", fromButton);
        TrackerHub.INSTANCE.trackValues("Upgrade_Model_Click", values);
    }
}
