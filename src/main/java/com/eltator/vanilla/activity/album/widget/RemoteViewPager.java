/*
 * Lets a ViewPager keep its parent from intercepting touches, except on a rightward drag while the
 * first page is showing, when the parent may take the gesture.
 */
package com.eltator.vanilla.activity.album.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class RemoteViewPager extends ViewPager {

    /**
     * X of the latest ACTION_DOWN, the reference each move is compared with.
     */
    private float mDownX;

    public RemoteViewPager(@NonNull Context context) {
        super(context);
    }

    public RemoteViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int position = getCurrentItem();
                int count = getAdapter().getCount();
                float moveX = ev.getX();
                // 在第一页向右滑动时，允许父布局拦截
                boolean disallow = !(position == 0 && moveX - mDownX > 0);
                // Example: down at x=100 and a move to x=140 on page 0 gives disallow false, so
                // the parent may intercept; on page 1 it stays true.
                getParent().requestDisallowInterceptTouchEvent(disallow);
            }
            break;
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownX = ev.getX();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
