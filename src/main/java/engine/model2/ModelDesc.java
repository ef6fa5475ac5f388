/*
 * Reads a model's ".desc" file, a JSON object with integer "framework", "processor" and "feature"
 * keys and a long "engineID". The values go into public fields, which the config builders map to
 * engine settings.
 */
package engine.model2;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import versa.recognize.pool.excption.VersaFileException;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ModelDesc {

    /**
     * Reads the whole file as UTF-8 and closes it through try-with-resources. Empty content throws
     * an IllegalArgumentException, which is not caught here. I/O and JSON errors, including a
     * missing key, are printed and rethrown as VersaFileException with the original message.
     */
    public static ModelDesc fromFile(File file) throws VersaFileException {
        try {
            String descContent;
            try (BufferedSource source = okio.Okio.buffer(okio.Okio.source(file))) {
                descContent = source.readUtf8();
            }
            if (TextUtils.isEmpty(descContent)) {
                throw new IllegalArgumentException("desc File content is illegal");
            }
            JSONObject descJson = new JSONObject(descContent);
            ModelDesc desc = new ModelDesc();
            desc.framework = descJson.getInt("framework");
            desc.processor = descJson.getInt("processor");
            desc.feature = descJson.getInt("feature");
            desc.engineId = descJson.getLong("engineID");
            return desc;
        } catch (IOException | JSONException exe) {
            exe.printStackTrace();
            throw new VersaFileException(exe.getMessage());
        }
    }

    public int processor;
    public int framework;
    public long engineId;
    public int feature;

    /**
     * Shows only processor and framework. engineId and feature are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "processor=" + processor +
                ", framework=" + framework +
                '}';
    }
}
