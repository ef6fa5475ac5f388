/*
 * Disk LRU cache in the COMPRESS directory for compressed media, reached through its holder's
 * single instance. Names are the MD5 of the source path plus a suffix chosen by the video flag.
 */
package g.p.k.cache;

import com.eltator.library.base.diskcache.FileLruCache;
import com.eltator.library.base.utils.file.FileUtils;

import app.core.VideoUtils;
import app.util.StringHelpers;

import java.io.File;

public class CompressCache extends FileLruCache {
    /**
     * The holder class creates the instance on its first access, and the private constructor stops
     * other code from building more.
     */
    public static final class CompressCacheHolder {
        public static final CompressCache INSTANCE = new CompressCache();
    }

    private CompressCache() {
        super(FileUtils.FILE.COMPRESS);
    }

    @Override
    public String buildFileName(String originPath, boolean video) {
        // File normalizes the path, so "/a//b" and "/a/b" share one cache name.
        String fileName = VideoUtils.md5String(new File(originPath).getPath());
        // The same source gives two different entries: with video true the name is md5 +
        // "_compress.mp4", with false it is md5 + "_compress.png".
        if (video) {
            //mp4
            return StringHelpers.newBuilderString(fileName).append("_compress.mp4").toString();
        } else {
            //png
            return StringHelpers.newBuilderString(fileName).append("_compress.png").toString();
        }
    }

}
