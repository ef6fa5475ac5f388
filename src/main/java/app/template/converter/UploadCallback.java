/*
 * Events of a template material upload: the saved path, progress, cancellation, and completion
 * with the template and its local-material mapping.
 */
package app.template.converter;

import com.eltator.vanilla.template.mkn.MKNTemplate;

import java.util.Map;

public interface UploadCallback {
    void onPathSaved(String path);

    void onProgress(float process);

    void onCancelled();

    void onUploadFinished(MKNTemplate template, Map<String, String> localMaterialMapping);
}
