/*
 * Turns a Uri into a local File: file Uris map straight to their path, content Uris are copied
 * through the ContentResolver into the MKN cache directory under a generated name, and any other
 * scheme, or a null Uri, gives null. The extension comes from the reported MIME type unless the
 * Uri text ends in .mkn or .clp. On an IOException both streams are closed and null is returned;
 * any other throwable also closes them and then propagates.
 */
package app.media.library.video.io;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import app.core.VideoUtils;

import com.eltator.library.base.utils.file.FileUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.text.StringsKt;

public final class FileCopier {
    @Nullable
    public static File copyUriToFile(@Nullable Uri uri) {
        boolean equals;
        boolean equals2;
        String stringBuilder;
        long c;
        File file = null;
        if (uri == null) {
            return null;
        }
        equals = Intrinsics.areEqual(uri.getScheme(), "file");
        // A file Uri is returned without copying, so the caller gets the original file rather than
        // a cache copy.
        if (equals) {
            return new File(uri.getPath());
        }
        equals2 = Intrinsics.areEqual(uri.getScheme(), "content");
        if (!equals2) {
            return null;
        }
        ContentResolver contentResolver = VideoUtils.appContext.getContentResolver();
        stringBuilder = String.valueOf(MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)));
        String uri2 = uri.toString();
        // These suffix checks are case-sensitive, so a Uri ending in .MKN keeps the MIME-derived
        // extension.
        if (StringsKt.endsWith(uri2, ".mkn", false)) {
            stringBuilder = "mkn";
        }
        String uri3 = uri.toString();
        if (StringsKt.endsWith(uri3, ".clp", false)) {
            stringBuilder = "clp";
        }
        // Name is external_ plus current millis plus an offset from (random + 1) * 1000, which
        // lies in [1000, 2000) before rounding; millis 5000 and offset 1500 give external_6500.mp4.
        StringBuilder newBuilderString = new StringBuilder("external_");
        long currentTimeMillis = System.currentTimeMillis();
        c = MathKt.roundToLong((Math.random() + ((double) 1)) * ((double) 1000));
        newBuilderString.append(currentTimeMillis + c);
        newBuilderString.append('.');
        newBuilderString.append(stringBuilder);
        stringBuilder = newBuilderString.toString();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File copiedFile;

        try {
            inputStream = contentResolver.openInputStream(uri);
            // The FileOutputStream creates the target file, or truncates an existing one with the
            // same name.
            copiedFile = new File(FileUtils.getFilesDir(FileUtils.FILE.MKN_CACHE_FILE), stringBuilder);
            outputStream = new FileOutputStream(copiedFile);
            byte[] buffer = new byte[1024];
            while (true) {
                // If openInputStream returned null, checkNotNull throws a NullPointerException,
                // which is not an IOException and so takes the rethrow path below.
                Intrinsics.checkNotNull(inputStream);
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e4) {
            e4.printStackTrace();
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            // A failed copy yields no file
            return file;
        } catch (Throwable th) {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            throw th;
        }

        // Reached only after the whole stream has been copied; the output is closed before the
        // input, and a failure while closing is logged but the file is still returned.
        try {
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copiedFile;
    }

}
