/*
 * Describes one video or image clip for the editor: its source, compressed and reversed file
 * paths, optional mask clip paths, pixel size, duration and template data. The nested Builder
 * fills size and duration by probing the file, with the video helper for videos and bitmap bounds
 * plus EXIF rotation for images, and returns null once any step fails. prepareReverse and
 * prepareMasMaterialReverse fill the reversed paths. getPath, getMaskMaterialPath and the draft
 * methods then choose which stored path to use from the reverse flag. clone and copy give an
 * independent item with the same field values.
 */
package com.eltator.library.video.bean.attachitem;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.eltator.library.video.bean.utils.IVideoUtils;
import com.eltator.library.video.draft.bean.Draft;

import app.core.common.provider.StringProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class VideoAttachItem implements IAttachItem,IAttachSize ,IAttachPath  {

    /**
     * 资源ID
     */
    private String resourceId;

    /**
     * 模版ID
     */
    private String templateId;

    /**
     * Mkn文件路径
     */
    private String mknPath;

    /**
     * Mkn文件的附加路径
     */
    private String mknAttachedPath;

    /**
     * 模版名称
     */
    private String templateName;

    /**
     * 模板草稿id
     */
    private Long templateDraftId;

    /**
     * 是否是模板
     */
    private boolean isTemplate;

    private boolean isProTemplate;


    /**
     * 原始源文件路径
     * <p>
     * 图片/视频
     */
    private String originPath;

    /**
     * 原始压缩文件路径
     */
    private String compressPath;


    /**
     * 动态素材掩码
     */
    private String maskMaterialPath;


    /**
     * 反转 动态素材掩码
     */
    private String reverseMaskMaterialPath;

    /**
     * 是否需要反转
     */
    private boolean reverse;

    /**
     * 反转文件路径
     */
    private String reversePath;

    /**
     * Width and height come from the Builder as whole pixel counts stored as floats, already
     * swapped for images whose EXIF marks a quarter turn.
     */
    private float width;
    private float height;
    private boolean isVideo;

    /**
     * 是否为掩码素材
     */
    private boolean isMaskMaterial;
    /**
     * Videos get this from the video helper and images get 0; the duration getters treat any value
     * of 0 or less as unknown.
     */
    private long duration;

    // 素材的分辨率是否为UHD视频
    private boolean isUHDVideoSrc;

    public boolean isUHDVideoSrc() {
        return isUHDVideoSrc;
    }

    public void setUHDVideoSrc(boolean uhdVideoSrc) {
        isUHDVideoSrc = uhdVideoSrc;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public boolean isProTemplate() {
        return isProTemplate;
    }

    public void setProTemplate(boolean proTemplate) {
        isProTemplate = proTemplate;
    }

    public boolean isMaskMaterial() {
        return isMaskMaterial;
    }

    public void setMaskMaterial(boolean maskMaterial) {
        isMaskMaterial = maskMaterial;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getLimitedDuration() {
        // An unknown duration imposes no limit, so an image (duration 0) reports Long.MAX_VALUE
        // while a clip of 5000 reports 5000.
        return duration <= 0 ? Long.MAX_VALUE : duration;
    }

    @Override
    public long getInitializeDuration() {
        // An unknown duration falls back to the interface's DEFAULT_DURATION, so a new image still
        // starts with a usable length.
        return duration <= 0 ? IAttachItem.DEFAULT_DURATION : duration;
    }


    /**
     * Lets another object supply a ready item to Builder.asCreator in place of probing a file.
     */
    public interface Creator {
        @NotNull
        VideoAttachItem toVideoAttachItem();
    }

    @NotNull
    @Override
    public VideoAttachItem clone() {
        final VideoAttachItem videoAttachItem = new VideoAttachItem();
        videoAttachItem.copy(this);
        return videoAttachItem;
    }

    /**
     * Assigns each field from the source item; the String and Long fields are immutable, so
     * sharing their references is enough.
     */
    public void copy(@NotNull VideoAttachItem attachItem) {
        originPath = attachItem.originPath;
        compressPath = attachItem.compressPath;
        reverse = attachItem.reverse;
        reversePath = attachItem.reversePath;
        width = attachItem.width;
        height = attachItem.height;
        isVideo = attachItem.isVideo;
        isMaskMaterial = attachItem.isMaskMaterial;
        maskMaterialPath = attachItem.maskMaterialPath;
        reverseMaskMaterialPath = attachItem.reverseMaskMaterialPath;
        duration = attachItem.duration;
        isUHDVideoSrc = attachItem.isUHDVideoSrc;
        isTemplate = attachItem.isTemplate;
        isProTemplate = attachItem.isProTemplate;
        templateDraftId = attachItem.templateDraftId;
        templateId = attachItem.templateId;
        templateName = attachItem.templateName;
        mknPath = attachItem.mknPath;
        mknAttachedPath = attachItem.mknAttachedPath;
        resourceId = attachItem.resourceId;
    }

    /**
     * The error flag is sticky: after any failing step create returns null, whatever is called
     * afterwards.
     */
    public static final class Builder {
        private boolean error;
        private VideoAttachItem attachItem;

        /**
         * The video flag chosen here decides whether asItem probes the file as a video or as an
         * image.
         */
        public Builder(boolean isVideo) {
            attachItem = new VideoAttachItem();
            attachItem.setVideo(isVideo);
        }

        /**
         * Replaces the whole item, so the video flag from the constructor is lost; a creator that
         * throws, or returns null, marks the build as failed.
         */
        public Builder asCreator(Creator creator) {
            try {
                attachItem = Objects.requireNonNull(creator.toVideoAttachItem());
            } catch (Exception e) {
                error = true;
                e.printStackTrace();
            }
            return this;
        }

        public Builder asItem(@NotNull String originPath) {
            return asItem(originPath, null);
        }

        /**
         * getPath picks the compressed path when given, else the origin path; a null result throws
         * NullPointerException rather than setting the error flag.
         */
        public Builder asItem(@NotNull String originPath, String compressPath) {
            attachItem.setOriginPath(originPath);
            attachItem.setCompressPath(compressPath);
            String finalPath = attachItem.getPath();
            Objects.requireNonNull(finalPath);
            if (attachItem.isVideo()) {
                // Duration and size are read from the same chosen path; a null size marks failure
                // and leaves width and height unset.
                attachItem.duration = IVideoUtils.Companion.get().getDuration(finalPath);
                int[] videoSize = IVideoUtils.Companion.get().getVideoSize(finalPath);
                if (videoSize == null) {
                    error = true;
                    return this;
                }
                attachItem.width = videoSize[0];
                attachItem.height = videoSize[1];
            } else {
                attachItem.duration = 0L;
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the header is decoded, so no pixel memory is allocated just to learn the
                // size.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(finalPath, options);
                // Zero or negative width and height is treated as an unreadable image and fails the build.
                if (options.outWidth <= 0 && options.outHeight <= 0) {
                    error = true;
                    return this;
                }
                // If reading EXIF throws IOException the orientation stays normal, so the decoded
                // size is kept as is.
                int orientation = ExifInterface.ORIENTATION_NORMAL;
                try {
                    final ExifInterface exifInterface = new ExifInterface(finalPath);
                    orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A quarter turn swaps the axes: a 4000x3000 file tagged ROTATE_90 becomes width
                // 3000, height 4000.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    attachItem.width = options.outHeight;
                    attachItem.height = options.outWidth;
                } else {
                    attachItem.width = options.outWidth;
                    attachItem.height = options.outHeight;
                }
            }
            return this;
        }


        @Nullable
        public VideoAttachItem create() {
            if (error) {
                return null;
            }
            return attachItem;
        }

    }

    /**
     * Acts only when a mask clip is set and no reversed mask path exists yet. If the mask's size
     * cannot be read it returns with the reversed path still null, otherwise it stores the path
     * resolveText builds from the mask path, the video flag and that size.
     */
    public void prepareMasMaterialReverse() {
        if (reverseMaskMaterialPath == null && maskMaterialPath != null) {
            String nextPath = null;
            final int[] videoSize = IVideoUtils.Companion.get().getVideoSize(maskMaterialPath);
            if (videoSize == null) return;
            // 反转路径不为空的时候，判断分辨率是否和实际匹配
            if (reverseMaskMaterialPath != null) {
                final boolean overFHD = IVideoUtils.Companion.get().overFHD(videoSize[0], videoSize[1]);
                if (overFHD == isUHDVideoSrc) {
                    return;
                }
            }
            // 重新生成反转路径
            nextPath = Objects.requireNonNull(StringProvider.provider.lazyService.value).resolveText(maskMaterialPath, isVideo, videoSize);
            reverseMaskMaterialPath = nextPath;
        }
    }

    /**
     * Keeps an existing reversed file only when its size can be read and its over-FHD result
     * equals isUHDVideoSrc. In every other case, including no reversed path yet, it stores the
     * path resolveTextSimple returns for originPath, which must not be null.
     */
    public void prepareReverse() {
        String nextPath = null;
        if (reversePath != null) {
            final int[] videoSize = IVideoUtils.Companion.get().getVideoSize(reversePath);
            if (videoSize != null) {
                final boolean overFHD = IVideoUtils.Companion.get().overFHD(videoSize[0], videoSize[1]);
                // 分辨率匹配，不重新生成反转视频
                if (overFHD == isUHDVideoSrc) return;
            }
        }
        nextPath = Objects.requireNonNull(StringProvider.provider.lazyService.value).resolveTextSimple(Objects.requireNonNull(originPath), isVideo);
        reversePath = nextPath;
    }


    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getOriginMaskMaterialPath() {
        return maskMaterialPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /**
     * Falls back to the forward mask whenever the reversed mask path is empty or its file is
     * missing, so a reversed clip never gets a mask path that points to nothing.
     */
    public String getMaskMaterialPath() {
        if (reverse) {
            // 是否有反向的mask
            if (!TextUtils.isEmpty(reverseMaskMaterialPath) && new File(reverseMaskMaterialPath).exists()) {
                return reverseMaskMaterialPath;
            }
        }
        return maskMaterialPath;
    }

    public boolean getReverse() {
        return reverse;
    }

    /**
     * Sets the same flag as setReverse.
     */
    public void reverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public String getReversePath() {
        return reversePath;
    }

    public void setReversePath(String reversePath) {
        this.reversePath = reversePath;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }


    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setHeight(float height) {
        this.height = height;
    }


    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getPath() {
        // 反转时取反转路径，否则优先取压缩路径
        if (reverse) {
            return reversePath;
        }
        return compressPath != null ? compressPath : originPath;
    }

    @Override
    public String getFinalPath() {
        // Delegates so that interface callers get the same reverse, compressed, origin choice.
        return getPath();
    }


    /**
     * 原始文件路径（非压缩、非反转）
     */
    @Override
    public String getDraftMustPath() {
        return originPath;
    }

    /**
     * 校验反转、压缩的结果
     */
    @Nullable
    @Override
    public Draft.Check getDraftChecks() {
        // Without an origin path there is nothing to check against, so no check is made.
        String originPath = this.originPath;
        if (originPath == null) {
            return null;
        }
        final Draft.Check check = new Draft.Check(originPath, compressPath, reverse, reversePath, isVideo, isUHDVideoSrc);
        // The check is returned only when needCheck says the stored compressed or reversed results
        // need checking.
        return check.needCheck() ? check : null;
    }

    @Override
    public String toDescription() {
        // Gives the chosen file's name and whether it exists, for example "clip.mp4;true", or null
        // when no path is chosen.
        String path = getPath();
        if (path == null) {
            return null;
        }
        final File file = new File(path);
        return file.getName() + ";" + file.exists();
    }


    public boolean maskMaterialFileExist() {
        // Checks only the forward mask file, not the reversed one.
        return !TextUtils.isEmpty(maskMaterialPath) && new File(maskMaterialPath).exists();
    }

    public Long getTemplateDraftId() {
        return templateDraftId;
    }

    public void setTemplateDraftId(Long templateDraftId) {
        this.templateDraftId = templateDraftId;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    public void setMaskMaterialPath(String maskMaterialPath) {
        this.maskMaterialPath = maskMaterialPath;
    }

    public String getReverseMaskMaterialPath() {
        return reverseMaskMaterialPath;
    }

    public void setReverseMaskMaterialPath(String reverseMaskMaterialPath) {
        this.reverseMaskMaterialPath = reverseMaskMaterialPath;
    }

    @Override
    public String getResourceId() {
        return resourceId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getMknPath() {
        return mknPath;
    }

    public void setMknPath(String mknPath) {
        this.mknPath = mknPath;
    }

    public String getMknAttachedPath() {
        return mknAttachedPath;
    }

    public void setMknAttachedPath(String mknAttachedPath) {
        this.mknAttachedPath = mknAttachedPath;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
