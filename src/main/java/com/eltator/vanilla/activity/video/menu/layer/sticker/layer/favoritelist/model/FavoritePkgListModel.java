package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.model;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean.FavoritePkgResponse;

/**
 * A favourite package as the server sent it; a tap opens its page with this response.
 */
public final class FavoritePkgListModel implements IFavoritePkgListModel {
    public final FavoritePkgResponse response;

    public FavoritePkgListModel(FavoritePkgResponse response) {
        this.response = response;
    }
}
