/*
 * Keeps an in-memory list of MaskFileInfo entries keyed by path and persists them to a file named
 * GLOBAL under the RECO files directory. obtainGlobal finds or creates an entry and saves in both
 * cases, while findGlobal only looks one up without saving. Saving hands WriteMaskInfoTask, given
 * this whole store, to the external-files write lock. globalInfo must be assigned before either
 * lookup runs, since both loops read its list directly.
 */
package app.recognize.mask.store;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.file.MaskGlobalInfo;

import app.file.external.ExternalFilesDirectory;
import app.recognize.save.spi.SaveListener;

import java.io.File;

public class MaskGlobalStore implements SaveListener {

    public MaskGlobalInfo globalInfo;

    /**
     * A hit stamps the current time as the entry's last use. A miss appends a new entry. Repeated
     * calls with one path therefore reuse a single entry, and every call ends with a save.
     */
    public MaskFileInfo obtainGlobal(String path) {
        MaskFileInfo info;
        for (MaskFileInfo globalItem : globalInfo.getGlobals()) {
            if (path.equals(globalItem.getPath())) {
                globalItem.setUsed(System.currentTimeMillis());
                saveGlobals();
                return globalItem;
            }
        }

        info = new MaskFileInfo(path);
        globalInfo.getGlobals().add(info);
        saveGlobals();
        return info;
    }

    @NonNull
    public final File getGlobalFile() {
        File base = com.eltator.library.base.utils.file.FileUtils.getFilesDir(FileUtils.FILE.RECO);
        return new File(base, "GLOBAL");
    }

    @Nullable
    @CheckResult
    public MaskFileInfo findGlobal(@NonNull String path) {
        // Linear scan that returns the first entry whose path matches, or null. It never changes
        // the list and never saves.
        for (MaskFileInfo globalItem : globalInfo.getGlobals()) {
            if (globalItem.getPath().equals(path))
                return globalItem;
        }
        return null;
    }

    /**
     * Runs on every obtainGlobal call, so each lookup through obtainGlobal also triggers a locked
     * write of the whole store.
     */
    public final void saveGlobals() {
        File file = getGlobalFile();
        ExternalFilesDirectory.INSTANCE.writeLockedFile(file, new WriteMaskInfoTask(this));
    }
}
