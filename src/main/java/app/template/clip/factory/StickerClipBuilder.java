/*
 * Builds a template sticker clip from an editor sticker. It sets the sticker code and thumbnail,
 * asks the remote API for a thumbnail source code, and finds the sticker's local file by uuid
 * prefix to get a MIME type. It then registers a StickerResource with the resource manager and
 * fills in the dimension and the position relative to the template size.
 */
package app.template.clip.factory;

import android.media.MediaMetadataRetriever;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.template.mkn.model.MKNDimension;
import com.eltator.vanilla.template.mkn.model.clip.MKNStickerClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import app.network.service.MknApi;
import app.template.api.ApiServiceFactory;
import app.template.converter.StickerClipConverter;
import app.template.mkn.MatrixPosConverter;
import app.template.mkn.TemplateResourceUtil;

import java.io.File;

import kotlin.text.StringsKt;

/**
 * 贴纸片段的创建工厂
 */
public final class StickerClipBuilder implements StickerClipConverter {

    @Override
    public MKNStickerClip toMknStickerClip(Sticker sticker, ITemplateResourceManager resManager, int templateWidth, int templateHeight) {
        MKNStickerClip stickerClip = new MKNStickerClip();
        stickerClip.setStickerCode(sticker.getAttachItem().getResourceId());
        stickerClip.setThumbUrl(sticker.getAttachItem().getIconPath());
        try {
            // Any failure in the API lookup is printed and skipped; the thumbnail source code
            // stays unset and the rest of the clip is still built.
            MknApi api = ApiServiceFactory.INSTANCE.getService(MknApi.class);
            String iconPath = sticker.getAttachItem().getIconPath();
            // MIME type read from the icon's metadata, empty when it can't be read
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String mimeType = "";
            if (iconPath != null) {
                try {
                    retriever.setDataSource(iconPath);
                    mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                } catch (RuntimeException ignored) {
                }
            }
            // Released on both paths, including when the icon path is null and reading is skipped.
            retriever.release();
            // blockingFirst waits on the calling thread for the API's first result, so this method
            // blocks until the code arrives.
            stickerClip.setThumbnailSourceCode(api.getMknCode(iconPath, mimeType, 3).blockingFirst().getResult());
        } catch (Exception e) {
            e.printStackTrace();
        }
        stickerClip.setMknType(1);
        Iterable<File> stickerFiles = FileUtils.listFilesRecursively(FileUtils.getFilesDir(FileUtils.FILE.STICKER));
        String localOriginMaterialFile = null;
        if (stickerFiles != null) {
            // first local sticker file whose name matches the sticker's uuid
            File localMaterialFile = null;
            for (File file : stickerFiles) {
                String name = file.getName();
                String uuid = sticker.getAttachItem().getUuid();
                // Case-sensitive prefix match; if several files share the prefix, the first one
                // listed wins.
                if (StringsKt.startsWith(name, uuid, false)) {
                    localMaterialFile = file;
                    break;
                }
            }
            if (localMaterialFile != null) {
                localOriginMaterialFile = localMaterialFile.getAbsolutePath();
            }
        }
        // With no match or no sticker file list, localOriginMaterialFile stays null and is passed
        // as is to getMimeType and StickerResource.
        String mimeType2 = FileUtils.getMimeType(localOriginMaterialFile);
        stickerClip.setMimeType(mimeType2);
        StickerResource stickerResource = new StickerResource(sticker, stickerClip, localOriginMaterialFile, mimeType2);
        TemplateResourceUtil.installResource(stickerResource, resManager);
        MKNDimension stickerDimension = new MKNDimension();
        // Width and height are truncated to int; e.g. 120.9 becomes 120.
        stickerDimension.setWidth((int) sticker.getWidth());
        stickerDimension.setHeight((int) sticker.getHeight());
        stickerClip.setDimension(stickerDimension);
        // The position comes from the sticker's matrix and size relative to templateWidth and
        // templateHeight, with the flip flag passed through.
        stickerClip.setPosParam(MatrixPosConverter.INSTANCE.toPosParam(sticker.getMatrix(), sticker.getWidth(), sticker.getHeight(), templateWidth, templateHeight, sticker.isFlip()));
        return stickerClip;
    }
}
