package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.model;

/**
 * One row of the favourite-packages list.
 */
public interface IFavoritePkgListModel {
}
