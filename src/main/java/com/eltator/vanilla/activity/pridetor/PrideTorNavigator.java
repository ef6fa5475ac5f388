/*
 * Sets up a CommonNavigator with a BannerNavigatorAdapter for the given groupId and turns off
 * reselecting the current item on layout.
 */
package com.eltator.vanilla.activity.pridetor;

import android.content.Context;

import app.pridetor.BannerNavigatorAdapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class PrideTorNavigator extends CommonNavigator {
    public PrideTorNavigator(Context context, int groupId) {
        super(context);
        setAdapter(new BannerNavigatorAdapter(context, groupId));
        setReselectWhenLayout(false);
    }
}
