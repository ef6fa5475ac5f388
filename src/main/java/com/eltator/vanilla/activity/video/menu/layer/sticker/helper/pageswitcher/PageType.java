/*
 * Three page kinds, whose meaning comes from the code that uses them.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher;


public enum PageType {
    PKG,
    ALL,
    ONE,
}
