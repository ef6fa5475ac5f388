/*
 * Saves a download response body into the layer's cache directory under the last segment of the
 * URL, then checks it against the response's content-md5 header. Every failure becomes an
 * IOException, and a file that fails the check is deleted first.
 */
package app.video.filter.layer;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

import app.core.VideoUtils;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

public final class FileDownloadMapper implements Function<Response<ResponseBody>, File> {
    public final FilterLayer layer;
    public final String url;

    public FileDownloadMapper(FilterLayer layer, String url) {
        this.layer = layer;
        this.url = url;
    }

    @Override
    public final File apply(Response<ResponseBody> response) throws IOException {
        // For "a/b/pack.zip" the name is "pack.zip"; String.split drops trailing empty parts, so
        // "a/b/" gives "b".
        String[] parts = url.split("/");
        String md5 = response.headers().get("content-md5");
        String fileName = parts[parts.length - 1];
        ResponseBody body = response.body();
        File file = FileUtils.downloadToFile(layer.cacheDir, fileName, body);
        if (file == null) {
            throw new IOException(String.format("download %s error ", fileName));
        }
        if (!VideoUtils.checkMd5(md5, file)) {
            // A failed delete gets its own message, since the bad file then stays in the cache
            // directory.
            if (!file.delete()) {
                throw new IOException(String.format("check md5 %s and delete error ", file.getName()));
            }
            throw new IOException(String.format("check md5 %s error ", file.getName()));
        }
        return file;
    }
}
