/*
 * Contract for applying an MKN template model to a given Record, returning nothing.
 */
package app.template.converter;

import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.template.mkn.model.MKNTemplateModel;

public interface RecordTemplateBinder {
    void applyToRecord(Record record, MKNTemplateModel templateModel);
}
