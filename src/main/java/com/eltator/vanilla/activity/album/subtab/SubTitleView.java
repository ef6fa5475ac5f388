/*
 * Pager tab title whose selected state is bold at text size 18 in a darker translucent black, and
 * whose normal state is regular at size 15 in a lighter one.
 */
package com.eltator.vanilla.activity.album.subtab;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public final class SubTitleView extends SimplePagerTitleView {

    public SubTitleView(Context context) {
        super(context);
        setTextSize(15);
        setSelectedColor(Color.parseColor("#CC000000"));
        setNormalColor(Color.parseColor("#66000000"));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
        setTextSize(15);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Bold and size are set before super.onSelected, while onDeselected calls super first.
        getPaint().setFakeBoldText(true);
        setTextSize(18);
        super.onSelected(index, totalCount);
    }
}
