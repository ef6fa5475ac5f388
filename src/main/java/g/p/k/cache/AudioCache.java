/*
 * Disk LRU cache in the FAST_CLIP directory for audio tracks extracted as AAC. Each source maps to
 * one file name built from the MD5 of its path.
 */
package g.p.k.cache;

import com.eltator.library.base.diskcache.FileLruCache;
import com.eltator.library.base.utils.file.FileUtils;

import app.core.VideoUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

/**
 * @apiNote 音频提取 => AAC的文件缓存
 */
public final class AudioCache extends FileLruCache {

    public static final AudioCache INSTANCE = new AudioCache();

    public AudioCache() {
        super(FileUtils.FILE.FAST_CLIP);
    }

    @Override
    public String buildFileName(String originPath, boolean isVideo) {
        Intrinsics.checkNotNullParameter(originPath, "originPath");
        // The isVideo flag is ignored, so every entry ends in "_audio.aac". Going through File
        // first normalizes the path, so "/a//b.mp4" and "/a/b.mp4" map to the same name.
        return Intrinsics.stringPlus(VideoUtils.md5String(new File(originPath).getPath()), "_audio.aac");
    }
}
