/*
 * Callbacks an adapter uses to report a label being added or removed.
 */
package app.changelabel.listener;

import kotlin.Metadata;

@Metadata
public interface LabelChangeCallback {
    boolean onLabelAdded(String str, int i);

    void onLabelRemoved(String str, Integer num);
}
