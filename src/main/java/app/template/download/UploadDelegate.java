/*
 * Contract for the upload side: resources are collected into groups, callbacks are registered and
 * removed by tag, an events config is set and read, and uploading is started and torn down.
 */
package app.template.download;

import app.template.edit.model.TemplateEvents;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.resource.ITemplateResourceManager.UploadCallback;

public interface UploadDelegate {
    UploadDelegate addListener(String tag, UploadCallback uploadCallback);

    UploadDelegate addResource(IMKNResource mknResource, String group);

    void destroy();

    TemplateEvents getConfig();

    UploadDelegate removeListener(String tag);

    void setConfig(TemplateEvents templateEvents);

    void upload();
}
