/*
 * Holds fixed string ids as constants, one per professional feature, read statically by callers.
 */
package com.eltator.library.video.bean.professional;

/**
 * 专业功能指定的服务端菜单素材id
 */
public final class ProfessionalMenuItems {

    /**
     * Private constructor: the ids are static constants, so instances carry no state.
     */
    private ProfessionalMenuItems() {
    }

    /**
     * Recognize-related ids follow here; the values are matched as opaque strings and must be kept
     * exactly as written.
     */
    public static final String TRACKING_RECOGNIZE = "menu_9545863111010002_9545863111010003";

    public static final String HEAD_RECOGNIZE = "menu_9545863111010004_9545863111010005";

    public static final String COLOR_RECOGNIZE = "menu_9545863111069120_9545863111069121";

    public static final String CUSTOM_RECOGNIZE = "menu_9545863111134656_9545863111134657";

    /**
     * 画爱心
     */
    public static final String HEART_OVERLAY = "menu_9545863111134658_9545863111134659";

    /**
     * 画星星
     */
    public static final String STAR_OVERLAY = "menu_9545863111134660_9545863111134661";

    /**
     * 倒序
     */
    public static final String REVERSE_CLIP = "menu_9545863111134664_9545863111134665";

    /**
     * 自动识别歌词
     * */
    public static final String AUTO_RECOGNIZE_CAPTION = "menu_9545863111134662_9545863111134663";

    public static final String AUDIO_CARTOON = "menu_9545863111265729_9545863111265730";

    /**
     * 怪兽
     */
    public static final String AUDIO_MONSTER = "menu_9567264471469505_9567264471469506";

    /**
     * 电音
     */
    public static final String AUDIO_ELECTRONIC = "menu_9567264471469507_9567264471469508";

    /**
     * 4k画质导出
     */
    public static final String FOUR_K_EXPORT = "menu_9545863111265731_9545863111265732";

    /**
     * The only instance, built through the private constructor; it holds no data, as every id is
     * static.
     */
    public static final ProfessionalMenuItems INSTANCE = new ProfessionalMenuItems();
}
