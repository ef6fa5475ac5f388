/*
 * Disk LRU cache in the REVERSE directory for reversed videos, kept as one lazily created instance
 * through its holder.
 */
package g.p.k.cache;

import com.eltator.library.base.diskcache.FileLruCache;
import com.eltator.library.base.utils.file.FileUtils;

import app.core.VideoUtils;
import app.util.StringHelpers;

import java.io.File;

public class ReverseCache extends FileLruCache {

    public static final class ReverseCacheHolder {
        public static final ReverseCache INSTANCE = new ReverseCache();
    }

    private ReverseCache() {
        super(FileUtils.FILE.REVERSE);
    }

    @Override
    public String buildFileName(String originPath, boolean video) {
        // Every entry is named from the MD5 of the normalized source path plus "_reverse.mp4",
        // whatever the video flag says.
        return StringHelpers.concat(VideoUtils.md5String(new File(originPath).getPath()), "_reverse.mp4");
    }

}
