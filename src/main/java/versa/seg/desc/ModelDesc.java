/*
 * Reads a JSON model description file into its two integer fields, framework and processor, which
 * the subclasses in other packages extend with layout sizes.
 */
package versa.seg.desc;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

/**
 * 模型描述文件的解析结果
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ModelDesc{

    // 框架
    public int framework;

    // 设备类型
    public int processor;


    /**
     * Reads the whole file as UTF-8 text and parses it as a JSON object. Content that is null or
     * empty throws IllegalArgumentException, and a missing or non-integer key makes getInt throw
     * JSONException. The method never returns null, because each failure path throws.
     */
    public static ModelDesc parse(File descFile) throws Exception {
        ModelDesc desc = null;
        try {
            FileInputStream inputStream = new FileInputStream(descFile);
            Intrinsics.checkParameterIsNotNull(inputStream, "$this$source");
            Source source = Okio.source(inputStream);
            Intrinsics.checkParameterIsNotNull(source, "$this$buffer");
            String s;
            // Closing the buffered source also closes the Okio source and the FileInputStream
            // under it.
            try (BufferedSource buffer = Okio.buffer(source)) {
                s = buffer.readUtf8();
            }
            if(TextUtils.isEmpty(s)) throw new IllegalArgumentException("desc File content is illegal");
            JSONObject jsonObject = new JSONObject(s);
            desc = new ModelDesc();
            desc.framework = jsonObject.getInt("framework");
            desc.processor = jsonObject.getInt("processor");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return desc;
    }


    @Override
    public String toString() {
        return "{" +
                "processor=" + processor +
                ", framework=" + framework +
                '}';
    }

}
