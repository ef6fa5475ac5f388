/*
 * Second step of the ending pipeline: turns the HEAD response into a JSON object holding the
 * request url and a needDownload flag, which is false only when the cached ending exists and
 * matches the response's content-md5 header.
 */
package download;

import android.content.Context;

import app.util.store.Flags;
import app.core.VideoUtils;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.Response;

public final class ReadContentMd5Function implements Function {
    public final WeakReference contextRef;

    public ReadContentMd5Function(WeakReference contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public final Object apply(Object t) {
        boolean needDownload = true;
        WeakReference context = contextRef;
        String contentMd5 = ((Response) t).header("content-md5");
        JsonObject json = new JsonObject();
        // The url comes from the request, so a later download uses the same address the HEAD
        // request went to.
        String url = ((Response) t).request().url().toString();
        json.add("url", url == null ? JsonNull.INSTANCE : new JsonPrimitive(url));

        json.addProperty("needDownload", true);
        File file = EndingManager.getEndingFile((Context) context.get());
        // a cached ending whose md5 matches the server's needs no download
        if (!file.exists()) {
            boolean debug = Flags.ENABLED;
        } else {
            if (VideoUtils.verifyFileMd5Base64(contentMd5, file)) {
                needDownload = false;
                boolean debug = Flags.ENABLED;
            } else {
                // A cached file whose md5 differs returns here, with needDownload still true.
                return json;
            }
        }
        // Results: no cached file gives true, a matching md5 gives false.
        json.addProperty("needDownload", needDownload);
        return json;
    }
}
