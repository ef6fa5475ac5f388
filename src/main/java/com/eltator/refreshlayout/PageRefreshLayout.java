/*
 * SmartRefreshLayout subclass whose constructors run an init hook that does nothing, so it behaves
 * like the parent layout.
 */
package com.eltator.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PageRefreshLayout extends SmartRefreshLayout {

    public PageRefreshLayout(Context context) {
        this(context, null);
    }

    public PageRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }


}
