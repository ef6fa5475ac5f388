/*
 * Stores draft edit records as UTF-8 JSON files in the draft files directory and reads them back.
 * toJson2 serializes with the Gson from DraftManager.createGson and hands the text to writeJson,
 * which picks a fresh UUID-named .d file; readRecords goes through readText and parses with the
 * DraftRecordListType token. Read and parse failures are printed and become null rather than
 * exceptions. backupJson and deleteStaleJson copy or remove the JSON file a draft points at.
 */
package app.draft.manager;

import android.text.TextUtils;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.video.op.Record;

import app.track.impl.TrackerHub;

import kotlin.text.Charsets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DraftJsonStore {

    /**
     * Directory key used by writeJson; overriding it moves where new JSON files go.
     */
    public FileUtils.FILE getFileType() {
        return FileUtils.FILE.DRAFT;
    }

    /**
     * Returns the new file's path, or null if writing failed.
     */
    public final String toJson2(List<? extends Record> records) {
        String json = app.draft.DraftManager.createGson().toJson(records);
        return writeJson(json);
    }

    public final List<Record> readRecords(String jsonPath, boolean reLoadLastClip) {
        String json = readText(jsonPath);
        if (json == null) {
            return null;
        }
        try {
            List<Record> records =
                    app.draft.DraftManager.createGson().fromJson(json, new DraftRecordListType().getType());

            // With reLoadLastClip set, the last record's handlerInvalidClip is run on the parsed
            // list, and a null or empty list yields null instead of an empty result.
            if (reLoadLastClip) {
                boolean reloadClip = records != null && !records.isEmpty();

                if (reloadClip) {
                    records.get(records.size() - 1).handlerInvalidClip();
                }

                return reloadClip ? records : null;
            }
            return records;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String readText(String file) {
        // An empty path or a missing file gives null without touching the stream.
        if (TextUtils.isEmpty(file)) return null;
        File f = new File(file);
        if (!f.exists()) return null;
        try (FileInputStream fis = new FileInputStream(f)) {
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                // Reads in 1 MiB chunks into memory, then decodes the whole buffer as UTF-8.
                byte[] buf = new byte[1024 * 1024];
                int len;
                while ((len = fis.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                return baos.toString("utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Copies the draft's JSON file to a new UUID-named .d sibling and returns its path;
     * draft.getFilePath() must be non-null.
     */
    public final String backupJson(Draft draft) {
        String uuid = UUID.randomUUID().toString();
        File f = new File(draft.getFilePath());

        File dFile = new File(f.getParent(), uuid + ".d");
        FileUtils.copyFile(f, dFile);
        return dFile.getPath();
    }

    public final void deleteStaleJson(Draft oldDraft, String currentJsonPath) {
        if (oldDraft == null) {
            return;
        }
        // Unlike deleteStaleCover, a null currentJsonPath does not stop deletion:
        // TextUtils.equals("a.d", null) is false, so the old a.d is removed.
        if (oldDraft.getFilePath() == null || TextUtils.equals(oldDraft.getFilePath(), currentJsonPath)) {
            return;
        }
        FileUtils.deleteRecursively(new File(oldDraft.getFilePath()));
    }

    public final String writeJson(String json) {
        if (json == null) return null;
        // Each write gets a new file name, so the old draft's JSON stays intact until
        // deleteStaleJson removes it.
        String uuid = UUID.randomUUID().toString();
        File f = FileUtils.getFilesDir(getFileType());
        f = new File(f, uuid + ".d");
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(json.getBytes(Charsets.UTF_8));
            return f.getPath();
        } catch (Exception e) {
            e.printStackTrace();

            // The failure report includes the full JSON text, the free storage text and the target
            // path.
            Map<String, Object> map = new HashMap<>();
            String remainSize = FileUtils.getExternalStorageSizeText();
            map.put("remain_size", remainSize == null ? "" : remainSize);
            map.put("file_path", f.getAbsolutePath());
            map.put("json", json);

            TrackerHub.trackValues("CRASH_DRAFT_SAVE", map);
        }
        return null;
    }
}
