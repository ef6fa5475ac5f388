/*
 * Gives the item at position 0 a span of 2 and every other position a span of 1, whatever the
 * adapter holds, since the constructor ignores its adapter argument.
 */
package app.album.click;

import androidx.recyclerview.widget.GridLayoutManager;

import com.eltator.vanilla.activity.album.adapter.AllTypeMaterialAdapter;

public class AllTypeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
   public AllTypeSpanSizeLookup(AllTypeMaterialAdapter adapter){

    }

    @Override
    public int getSpanSize(int position) {
        return position == 0 ? 2 : 1;
    }
}
