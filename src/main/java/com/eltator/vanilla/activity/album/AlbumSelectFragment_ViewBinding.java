/*
 * Binds the RecyclerView field of AlbumSelectFragment to the required view with this id inside the
 * given source view. The field is assigned once in the constructor, and unbind leaves it set.
 */
package com.eltator.vanilla.activity.album;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AlbumSelectFragment_ViewBinding implements Unbinder {
    @UiThread
    public AlbumSelectFragment_ViewBinding(AlbumSelectFragment target, View source) {
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, 2131297188, "field \'mRecyclerView\'"), 2131297188, "field \'mRecyclerView\'", RecyclerView.class);
    }

    public void unbind() {
    }
}
