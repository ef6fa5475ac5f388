package com.eltator.vanilla.activity;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import i.c_2;
import i.s.b.r_2;

@c_2
public final class RecyclerViewExtKt$addItemClickListener$1 extends RecyclerView.SimpleOnItemTouchListener {

    @Override
    // androidx.recyclerview.widget.RecyclerView.SimpleOnItemTouchListener, androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        r_2.e(rv, "rv");
        r_2.e(e, "e");
        // throw null raises a NullPointerException, so every intercept call ends in an exception
        // and never returns a result.
        throw null;
    }
}
