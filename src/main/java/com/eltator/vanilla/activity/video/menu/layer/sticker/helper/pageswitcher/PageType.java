package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher;

import kotlin.Metadata;

@Metadata
public enum PageType {
    PKG,
    ALL,
    ONE,
}
