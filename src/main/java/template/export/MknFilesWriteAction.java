package template.export;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * Writes the template (template.mkn) and its protocol (templateAttached.mkn.mgc) as JSON into the
 * mkn work folder, the form the app reads them back in. MknUploadTask runs it under the folder's
 * write lock; it reports whether both files were written.
 */
public final class MknFilesWriteAction implements Function0<Boolean> {
    public final File folder;
    public final File mknFile;
    public final MKNTemplate template;
    public final File protocolFile;
    public final TemplateProtocol protocol;

    public MknFilesWriteAction(File folder, File mknFile, MKNTemplate template, File protocolFile, TemplateProtocol protocol) {
        this.folder = folder;
        this.mknFile = mknFile;
        this.template = template;
        this.protocolFile = protocolFile;
        this.protocol = protocol;
    }

    @Override
    public Boolean invoke() {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return FileUtils.writeJson(mknFile, template) && FileUtils.writeJson(protocolFile, protocol);
    }
}
