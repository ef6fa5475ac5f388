/*
 * Tab indicator navigator for the category pager: it is built with the page count and wired to a
 * TabIndicatorAdapter sized to that count.
 */
package com.eltator.vanilla.activity.music.indicator;

import android.content.Context;

import app.music.library.tabs.TabIndicatorAdapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MusicCategoryPageNavigator extends CommonNavigator {

    public MusicCategoryPageNavigator(Context context, int pageSize) {
        super(context);
        setAdapter(new TabIndicatorAdapter(context, pageSize));
    }
}
