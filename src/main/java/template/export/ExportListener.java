/*
 * Callbacks the export flow invokes on listeners: progress keyed by an id, error messages, and
 * success with the template and its package info.
 */
package template.export;

import com.eltator.vanilla.template.business.model.MKNPackageInfo;
import com.eltator.vanilla.template.mkn.MKNTemplate;

public interface ExportListener {
    void onStart();

    void onProgress(String id, float progress);

    void onError(String message);

    void onSuccess(MKNTemplate template, MKNPackageInfo mknPackageInfo);
}
