/*
 * Touch listener that closes the album panel on each finger-down and swallows every touch event it
 * receives. The binding is captured at construction, so each touch reads the toolbar state from
 * that binding.
 */
package album.ui;

import android.view.MotionEvent;
import android.view.View;

import com.eltator.vanilla.databinding.ActivityAlbumBinding;
import com.eltator.vanilla.fragment.album.AlbumFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumTouchListener implements View.OnTouchListener {

    public final ActivityAlbumBinding binding;

    public final AlbumFragment albumFragment;

    public AlbumTouchListener(AlbumFragment albumFragment, ActivityAlbumBinding binding) {
        this.albumFragment = albumFragment;
        this.binding = binding;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final AlbumFragment this_ = this.albumFragment;
        final ActivityAlbumBinding bind = this.binding;
        Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullParameter(bind, "$bind");
                Intrinsics.checkNotNullParameter(event, "event");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The flag passed to hidePanel is the toolbar layout's current selected state.
            this_.hidePanel(bind.toolbarLayout.isSelected());
        }
        // Returning true for every action consumes the whole gesture, so the view this is attached
        // to never runs its own onTouchEvent or click handling for it.
        return true;
    }
}
