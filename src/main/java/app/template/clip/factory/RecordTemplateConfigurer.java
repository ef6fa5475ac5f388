/*
 * Copies a record's max duration, its background colour as hex and its size into a template model,
 * and resets the template's track list to empty.
 */
package app.template.clip.factory;

import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.template.mkn.model.MKNDimension;
import com.eltator.vanilla.template.mkn.model.MKNTemplateModel;

import app.template.converter.RecordTemplateBinder;
import app.template.mkn.ColorHexKt;

import java.util.ArrayList;

public final class RecordTemplateConfigurer implements RecordTemplateBinder {

    @Override
    public void applyToRecord(Record record, MKNTemplateModel template) {
        // A null template makes this a no-op.
        if (template == null){
            return;
        }
        int bgColor = record.readBackgroundColor();
        template.setDuration(record.getMaxDuration());
        template.setBgColor(ColorHexKt.argbToHex(bgColor));
        MKNDimension dimension = new MKNDimension();
        int[] size = record.readSize();
        // readSize must return at least two entries: index 0 is the width and index 1 the height.
        dimension.setWidth(size[0]);
        dimension.setHeight(size[1]);
        template.setDimension(dimension);
        // Any existing tracks are dropped.
        template.setTracks(new ArrayList<>());
    }
}
