/*
 * String constants naming resource file types, grouped as video, audio, image, caption font files
 * and private vendor types for packaged effects and stickers.
 */
package com.eltator.vanilla.template.mkn.enmu;

//资源文件类型定义
public final class MIMETypeKt {
    //视频
    public static final String VIDEO_ = "video/*";
    /**
     * VIDEO_ and MUSIC_ are wildcard patterns, so an equals check against them matches only the
     * literal wildcard string, not a concrete type such as video/mp4.
     */
    public static final String VIDEO_MP4 = "video/mp4";
    public static final String VIDEO_MOV = "video/mov";
    public static final String VIDEO_AVI = "video/avi";
    public static final String VIDEO_MKV = "video/mkv";
    //音频
    public static final String MUSIC_ = "audio/*";
    public static final String MUSIC_WAV = "audio/wav";
    public static final String MUSIC_MP3 = "audio/mpeg";
    /**
     * audio/mp4a-latm is the Android MediaFormat name for AAC audio, used here for m4a files.
     */
    public static final String MUSIC_M4A = "audio/mp4a-latm";
    //图片
    public static final String IMAGE_JPG = "image/jpg";
    /**
     * Both image/jpg and image/jpeg are kept; image/jpeg is the registered type and image/jpg a
     * common variant, so either spelling can be matched.
     */
    public static final String IMAGE_JPEG = "image/jpeg";
    public static final String IMAGE_PNG = "image/png";
    public static final String IMAGE_GIF = "image/gif";
    public static final String IMAGE_WEBP = "image/webp";
    public static final String IMAGE_APNG = "image/apng";
    //字幕
    public static final String CAPTION_TTF_OTF_OCTET_STREAM = "application/octet-stream";
    /**
     * application/octet-stream is the generic binary type, so the caption-font value is shared by
     * any unknown binary file and does not identify a font by itself.
     */
    public static final String ZIP_CAPTION_TTF_OTF_OCTET_STREAM = "application/zip-octet-stream";

    //视频转场
    public static final String MEICAM_ZIP_LIC_TRANSITION_VIDEOTRANSITION = "meicam/zip-lic-videotransition";
    //视频滤镜
    public static final String MEICAM_ZIP_LIC_FILTER_VIDEOFX = "meicam/zip-lic-filter-videofx";
    //字幕动画
    public static final String MEICAM_ZIP_LIC_CAPTION_ANIM_CAPTIONANIMATION = "meicam/zip-lic-captionanimation";
    //视频包装
    public static final String MEICAM_ZIP_LIC_ANIME_VIDEOFX = "meicam/zip-lic-anime-videofx";
    //视频特效
    public static final String MEICAM_ZIP_LIC_EFFECT_VIDEOFX = "meicam/zip-lic-effect-videofx";
    //字幕气泡
    public static final String MEICAM_ZIP_LIC_CAPTION_BUBBLE_CAPTIONCONTEXT = "meicam/zip-lic-captioncontext";
    //字幕入场
    public static final String MEICAM_ZIP_LIC_CAPTION_ANIM_IN_CAPTIONINANIMATION = "meicam/zip-lic-captioninanimation";
    //字幕出场
    public static final String MEICAM_ZIP_LIC_CAPTION_ANIM_OUT_CAPTIONOUTANIMATION = "meicam/zip-lic-captionoutanimation";
    //动态贴纸
    public static final String MEICAM_ZIP_LIC_STICKER_ANIMATEDSTICKER = "meicam/zip-lic-animatedsticker";
    //贴纸
    public static final String MEICAM_STICKER_CAF = "meicam/caf";
}
