/*
 * Builds a record from a request, reporting to an export listener; destroy ends the builder's use.
 */
package app.template.replace.listener;

import com.eltator.vanilla.template.business.model.RecordBuilderRequest;

import app.template.converter.RecordExportListener;

public interface RecordBuilder {
    void build(final RecordBuilderRequest request, final RecordExportListener exportListener);

    void destroy();
}
