/*
 * Callbacks for a ready record, for upload progress keyed by local path, and for a ready path.
 */
package app.template.converter;

import com.eltator.vanilla.activity.video.op.Record;

public interface RecordExportListener {
    void onRecordReady(Record record);

    void onUploadProgress(String localReplacePath, float progress);

    void onPathReady(String path);
}
