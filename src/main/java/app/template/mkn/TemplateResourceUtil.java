/*
 * Prepares template assets for installation. installResource hands the resource manager either the
 * resource's own file or a zip of its directory. The other two methods install caption and video
 * animation packages through VideoUtils and log the result.
 */
package app.template.mkn;

import android.text.TextUtils;

import app.video.util.VideoUtils;
import app.log.AppLog;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class TemplateResourceUtil {

    public static void installResource(IMKNResource mr, ITemplateResourceManager rm) {

        String mimeType = mr.getMIMEType();
        int bizType = mr.getMknBizType();

        // The condition reduces to this: a resource whose code is non-empty and starts with "_" is
        // skipped.
        if (!TextUtils.isEmpty(mr.getCode()) && (TextUtils.isEmpty(mr.getCode()) || mr.getCode().startsWith("_"))) {
            return;
        }

        String path = mr.getUploadFilePath();
        // Without an upload path the resource is logged and skipped.
        if (TextUtils.isEmpty(path)) {
            AppLog.error("checkResourceInvalid", "mimeType:" + mimeType + " bizType:" + bizType + " code:" + mr.getCode());
            return;
        }
        File file = new File(path);
        // Without a MIME type, a non-negative bizType and an existing file, nothing is bound.
        if (!TextUtils.isEmpty(mimeType) && bizType >= 0 && !TextUtils.isEmpty(path) && file.exists()) {
            String installPath = null;
            // 单个文件直接使用，其余把父目录打包成 zip
            if ((bizType == 1 && !Objects.equals(mimeType, "meicam/zip-lic-animatedsticker")) || Objects.equals(mimeType, "application/octet-stream")) {
                installPath = file.getAbsolutePath();
            } else {
                // Otherwise the parent directory is zipped into a file named after that directory
                // and placed inside it; a file with no parent is skipped.
                if (file.getParent() == null) return;

                File wrap = new File(file.getParent());
                File targetFile = new File(wrap, wrap.getName() + ".zip");
                // The old zip is deleted before listing, so it is not packed into the new one.
                if (targetFile.exists()) {
                    targetFile.delete();
                }

                // If the parent is not a directory, installPath stays null and is still passed to
                // bindResource.
                if (wrap.isDirectory()) {
                    ArrayList<String> zips = new ArrayList<>();
                    for(String filename : wrap.list()) {
                        zips.add(new File(wrap, filename).getAbsolutePath());
                    }
                    installPath = FileUtils.zipFiles(zips, wrap + "" + File.separator, null, wrap.getName());
                }
            }

            rm.bindResource(mr, installPath);
        }
    }

    /**
     * 安装模板中的字幕动画
     */
    public static void installCaptionAnim(CaptionAnim.CaptionAnimChild captionAnimChild, int inout, String tag) {

        if (captionAnimChild != null) {
            int type = 0;
            // inout values 7, 8 and 9 map to package types 11, 12 and 10; any other value gives 0.
            switch (inout) {
                case 7:
                    type = 11;
                    break;
                case 8:
                    type = 12;
                    break;
                case 9:
                    type = 10;
                    break;
            }
            boolean result = VideoUtils.installAssetPackageQuick(captionAnimChild.getUuid(), captionAnimChild.getResPath(), captionAnimChild.getLicPath(), true, type);
            AppLog.infoAll("TemplateResourceUtil", "caption " + tag + "_animation install result :" + result);
        }
    }


    /**
     * 视频动画
     */
    public static void installAnimeFilter(Anime mainAnime, String tag) {

        if (mainAnime == null) return;

        // Uses package type 0; the result is only logged, not returned.
        boolean result = VideoUtils.installAssetPackageQuick(mainAnime.getUuid(), mainAnime.getAnimeResFile(), mainAnime.getAnimeLicFile(), true, 0);
        AppLog.infoAll("TemplateResourceUtil", " video " +tag + "_animation filter install result: " + result);

    }
}
