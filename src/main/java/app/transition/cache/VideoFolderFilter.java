/*
 * Filename filter that accepts only entries named exactly like the given folder name; the parent
 * directory argument plays no part.
 */
package app.transition.cache;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class VideoFolderFilter implements FilenameFilter {
    public final String folderName;

    public VideoFolderFilter(String videoKey) {
        this.folderName = videoKey;
    }

    @Override
    public final boolean accept(File file, String name) {
        String videoFolderName = folderName;
        return TextUtils.equals(name, videoFolderName);
    }
}
