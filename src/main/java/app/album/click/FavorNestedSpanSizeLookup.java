/*
 * Gives position 0 a span of 2 and every other position a span of 1, ignoring the adapter passed
 * to the constructor.
 */
package app.album.click;

import androidx.recyclerview.widget.GridLayoutManager;

import com.eltator.vanilla.activity.album.adapter.FavorNestedAdapter;

public class FavorNestedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public FavorNestedSpanSizeLookup(FavorNestedAdapter adapter){
    }

    @Override
    public int getSpanSize(int position) {
        return position == 0 ? 2 : 1;
    }
}
