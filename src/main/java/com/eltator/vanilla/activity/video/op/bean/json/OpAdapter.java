/*
 * Deserializes recorded ops whose type names are relative to BaseOp's package, using a plain inner
 * Gson for their fields. After the base step, an op of exactly RecognizeCaptionAddOp is swapped
 * for a new RecognizeVoiceCaptionAddOp.
 */
package com.eltator.vanilla.activity.video.op.bean.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.eltator.library.record.bean.AbsBaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.RecognizeCaptionAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.RecognizeVoiceCaptionAddOp;

import java.lang.reflect.Type;

public class OpAdapter extends GsonAdapter<AbsBaseOp> {

    @Override
    public Class getBaseClazz() {
        return BaseOp.class;
    }

    @Override
    public Gson createInnerGson() {
        return new Gson();
    }

    @Override
    public AbsBaseOp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AbsBaseOp op = super.deserialize(json, typeOfT, context);
        json.getAsJsonObject();

        // The exact class check leaves subclasses unchanged; only clip ids and delete clip ids are
        // carried over, so other fields are dropped, and a null op from a failed lookup passes
        // through.
        if (op != null && op.getClass() == RecognizeCaptionAddOp.class) {
            RecognizeCaptionAddOp captionAddOp = (RecognizeCaptionAddOp) op;
            RecognizeVoiceCaptionAddOp voiceCaptionAddOp = new RecognizeVoiceCaptionAddOp();
            voiceCaptionAddOp.setClipIds(captionAddOp.getClipIds());
            voiceCaptionAddOp.setDeleteClipIds(captionAddOp.getDeleteClipIds());
            op = voiceCaptionAddOp;
        }
        return op;
    }
}
