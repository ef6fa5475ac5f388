/*
 * Converts a VideoFxClip into an MKNEffectClip. It returns null when the clip has no attach item.
 * Otherwise it starts the effect code at the attach item's resource id and searches the
 * video-effect files directory for a file whose name starts with the attach item's uuid. It then
 * passes an anonymous resource to TemplateResourceUtil.installResource with the given manager.
 * That resource uploads the found file and writes any new code back into the same MKNEffectClip,
 * which is then returned.
 */
package app.template.clip.factory;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.attachitem.VideoFxAttachItem;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.clip.MKNEffectClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import app.template.converter.EffectClipConverter;
import app.template.mkn.TemplateResourceUtil;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.text.StringsKt;

public final class VideoFxResolver implements EffectClipConverter {

    @Override
    public MKNEffectClip toMknEffectClip(VideoFxClip clip, ITemplateResourceManager resManager) {
        final VideoFxAttachItem attachItem = clip.getAttachItem();
        // Without an attach item there is no resource id or uuid to work from, so no clip is built
        // and nothing is installed.
        if (attachItem == null) {
            return null;
        }
        final MKNEffectClip mknEffectClip = new MKNEffectClip();
        // This is the fallback effect code; the resource's setCode may overwrite it with the code
        // assigned during install.
        mknEffectClip.setFxCode(attachItem.getResourceId());

        // The listing includes files in subdirectories; if it returns null, the search is skipped
        // and found stays null.
        Iterable effectFiles = FileUtils.listFilesRecursively(
                FileUtils.getFilesDir(FileUtils.FILE.VIDEO_EFFECT));

        // Look up the local effect file matching the attachment's uuid.
        Object found = null;
        if (effectFiles != null) {
            for (Object element : effectFiles) {
                File it = (File) element;
                // The uuid is read again for each file, and checkNotNull throws a
                // NullPointerException on a null uuid, but only when at least one file is listed.
                String uuid = attachItem.getUuid();
                Intrinsics.checkNotNull(uuid);
                // This is a case-sensitive prefix test, and the first match in listing order wins:
                // with uuid "ab", files "ab.zip" and "ab_2.zip" both match, so whichever the
                // listing returns first is used.
                if (StringsKt.startsWith(it.getName(), uuid, false)) {
                    found = element;
                    break;
                }
            }
        }

        // The value is null when nothing matched, in which case getUploadFilePath reports null.
        final File effectFile = (File) found;
        // The anonymous resource captures mknEffectClip, attachItem and effectFile, so a code
        // written through it lands on the clip this method returns.
        TemplateResourceUtil.installResource(new IMKNResource() {
            @Override
            public void setCode(String code) {
                mknEffectClip.setFxCode(code);
            }

            @Override
            public String getMIMEType() {
                return "meicam/zip-lic-effect-videofx";
            }

            @Override
            public int getMknBizType() {
                // The business type reported for this video effect resource, distinct from the 3
                // and 5 used by the other resources.
                return 11;
            }

            @Override
            public String getUploadFilePath() {
                return effectFile == null ? null : effectFile.getAbsolutePath();
            }

            @Override
            public String getCode() {
                // This reports the same resource id that was set as the initial fx code.
                return attachItem.getResourceId();
            }

            // This and the following overrides only call the interface defaults.
            @Override
            public String getClipId() {
                return IMKNResource.super.getClipId();
            }

            @Override
            public String getDownloadParent() {
                return IMKNResource.super.getDownloadParent();
            }

            @Override
            public String getLocalCompressMaterialFile() {
                return IMKNResource.super.getLocalCompressMaterialFile();
            }

            @Override
            public String getLocalMaterialFile() {
                return IMKNResource.super.getLocalMaterialFile();
            }

            @Override
            public String getOssUrl() {
                return IMKNResource.super.getOssUrl();
            }

            @Override
            public String getZipSuffix() {
                return IMKNResource.super.getZipSuffix();
            }

            @Override
            public void setLocalCompressMaterialFile(String s) {
                IMKNResource.super.setLocalCompressMaterialFile(s);
            }

            @Override
            public void setLocalMaterialFile(String s) {
                IMKNResource.super.setLocalMaterialFile(s);
            }

            @Override
            public void setMIMEType(String s) {
                IMKNResource.super.setMIMEType(s);
            }

            @Override
            public void setMknBizType(int bizType) {
                IMKNResource.super.setMknBizType(bizType);
            }

            @Override
            public void setOssUrl(String s) {
                IMKNResource.super.setOssUrl(s);
            }
        }, resManager);

        // The clip is returned carrying whatever fx code it holds once installResource returns:
        // the resource id, or the code set through setCode.
        return mknEffectClip;
    }
}
