/*
 * Looks up the list fragment's RecyclerView, SmartRefreshLayout and StateLayout inside the given
 * view by resource id and stores each in the matching fragment field. A view that is missing or of
 * the wrong type makes ButterKnife's Utils throw, with the field name in the message.
 */
package com.eltator.vanilla.activity.music.library;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltator.refreshlayout.state.StateLayout;

public class MusicListFragment_ViewBinding implements Unbinder {
    @UiThread
    public MusicListFragment_ViewBinding(MusicListFragment fragment, View view) {
        fragment.recyclerView = Utils.castView(Utils.findRequiredView(view, 2131297191, "field 'recyclerView'"), 2131297191, "field 'recyclerView'", RecyclerView.class);
        fragment.srl = Utils.castView(Utils.findRequiredView(view, 2131297381, "field 'srl'"), 2131297381, "field 'srl'", SmartRefreshLayout.class);
        fragment.sl = Utils.castView(Utils.findRequiredView(view, 2131297347, "field 'sl'"), 2131297347, "field 'sl'", StateLayout.class);
    }

    @Override
    public void unbind() {
        // Bound views are not cleared.
    }
}
