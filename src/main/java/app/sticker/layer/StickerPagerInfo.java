/*
 * One tab page: its tab title and a payload of page-specific type DETAIL.
 */
package app.sticker.layer;


/**
 * 贴纸列表的信息，用于加载列表
 */
public interface StickerPagerInfo<DETAIL> {
    String menuTitle();

    DETAIL getPagerInfo();
}
