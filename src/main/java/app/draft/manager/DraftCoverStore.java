/*
 * Writes draft cover bitmaps as PNG files into the draft files directory, copies a draft's cover
 * to a new sibling file, and deletes a replaced draft's old cover. Each method returns or works on
 * plain file paths, which DraftSaver then stores in the draft index. A failed write is logged,
 * reported through TrackerHub with storage details, and turned into a null path.
 */
package app.draft.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.draft.bean.Draft;

import app.track.impl.TrackerHub;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DraftCoverStore {

    /**
     * Subclasses can override this to change the directory saveBitmap writes into.
     */
    public FileUtils.FILE getFileType() {
        return FileUtils.FILE.DRAFT;
    }

    /**
     * 保存至草稿目录
     */
    public final String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A fresh UUID name with the .p suffix means each save creates a new file and never
        // overwrites the cover an existing draft still points at.
        String fileName = UUID.randomUUID().toString();
        File f = FileUtils.getFilesDir(getFileType());
        f = new File(f, fileName + ".p");

        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return f.getPath();
        } catch (Exception e) {
            e.printStackTrace();

            // The failure report holds the free external storage text (empty if unknown), the
            // target path and the bitmap's allocated byte count; the method then falls through to
            // return null.
            Map<String, Object> map = new HashMap<>();
            String remainSize = FileUtils.getExternalStorageSizeText();
            map.put("remain_size", remainSize == null ? "" : remainSize);
            map.put("file_path", f.getAbsolutePath());
            map.put("allocationByteCount", bitmap.getAllocationByteCount());

            TrackerHub.trackValues("CRASH_BMP_SAVE", map);
        }
        return null;
    }


    /**
     * Copies the draft's cover to a new UUID-named .p file in the same folder and returns the
     * copy's path; the draft's cover path must be non-null, since new File(null) throws.
     */
    public final String backupCover(Draft draft) {
        String uuid = UUID.randomUUID().toString();
        File f = new File(draft.getCoverPath());
        File pFile = new File(f.getParent(), uuid + ".p");
        FileUtils.copyFile(f, pFile);
        return pFile.getPath();
    }

    /**
     * 删除旧：旧草稿封面
     */
    public final void deleteStaleCover(Draft oldDraft, String currentCoverPath) {
        if (oldDraft == null) {
            return;
        }
        if (currentCoverPath == null) {
            return;
        }
        //只在原草稿不为空，且跟新草稿的封面路径不一致时候删除
        if (oldDraft.getCoverPath() == null || TextUtils.equals(oldDraft.getCoverPath(), currentCoverPath)) {
            return;
        }
        // Example: old cover a.p with current b.p deletes a.p; a null current path, a null old
        // path or equal paths keep the file.
        FileUtils.deleteRecursively(new File(oldDraft.getCoverPath()));
    }

}
