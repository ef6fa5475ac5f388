/*
 * Item-touch listener with the same body as the first one: Intrinsics rejects null arguments, and
 * otherwise throw null raises a NullPointerException for each event it is asked to intercept.
 */
package com.eltator.vanilla.activity;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class RecyclerViewExtKt$addItemClickListener$2 extends RecyclerView.SimpleOnItemTouchListener {

    // androidx.recyclerview.widget.RecyclerView.SimpleOnItemTouchListener, androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
        throw null;
    }
}
