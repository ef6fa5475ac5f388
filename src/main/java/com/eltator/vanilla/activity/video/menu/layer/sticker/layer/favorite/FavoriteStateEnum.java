/*
 * Favorite state of an item: NONE, favorited, or not favorited.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite;

// 收藏状态
public enum FavoriteStateEnum {
    NONE,
    IS_FAVORITE,
    NOT_FAVORITE
}
