/*
 * Builds the adapter for three pages, takes the title view of page 1 and calls onSelected and
 * onDeselected on it directly. It then reads the dot's layout width and height and the colour of
 * its GradientDrawable, comparing them against the adapter's own spacing and colour fields.
 */
package app.pridetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home promo banner's page dots: the current page's dot widens into a bar in the primary
 * colour, the others shrink back to square dots in the normal colour.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerNavigatorAdapterTest {

    @Test
    public void selectedPageWidensIntoABarAndDeselectedShrinksBack() {
        Context context = RuntimeEnvironment.getApplication();
        BannerNavigatorAdapter adapter = new BannerNavigatorAdapter(context, 3);
        assertEquals(3, adapter.getCount());
        // A null indicator means no sliding indicator is expected; the dots themselves show which
        // page is current.
        assertNull(adapter.getIndicator(context));

        CommonPagerTitleView title = (CommonPagerTitleView) adapter.getTitleView(context, 1);
        View dot = title.getChildAt(0);

        title.onSelected(1, 3);
        // Selected, the dot is four spacings wide: with a spacing of 10, the bar would be 40 wide.
        assertEquals(4 * adapter.spacing, dot.getLayoutParams().width);
        assertEquals(adapter.selectedColor, ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor());

        title.onDeselected(1, 3);
        // Deselecting must reset both sides, so the dot returns to a square of one spacing by one
        // spacing.
        assertEquals(adapter.spacing, dot.getLayoutParams().width);
        assertEquals(adapter.spacing, dot.getLayoutParams().height);
        assertEquals(adapter.normalColor, ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor());
    }
}
