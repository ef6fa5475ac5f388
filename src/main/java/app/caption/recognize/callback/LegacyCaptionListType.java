/*
 * Gson TypeToken that captures ArrayList<RecognizeCaptionNetRaw> so a JSON array can be parsed
 * into that list; the task argument is ignored.
 */
package app.caption.recognize.callback;

import com.eltator.vanilla.net.model.caption.recognizecaption.RecognizeCaptionNetRaw;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LegacyCaptionListType extends TypeToken<ArrayList<RecognizeCaptionNetRaw>> {
    public LegacyCaptionListType(LegacyFetchUploadUrlTask task) {
    }
}
