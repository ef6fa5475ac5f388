package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.store.PreferenceStore;

/**
 * The home screen shows the server's market activities in the bottom banner; on the next start an
 * unpaid user sees the promotion page once. The novice guide shows the server's pictures until it is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerObserverTest {

    @Test
    public void marketActivitiesShowInTheBannerAndThePromotionOpensOnce() {
        MainActivity home = AppStart.home(true);
        assertTrue(AppStart.requested("/montage/marketActivity/v2/app/viewMarketActivity"));
        assertTrue(AppStart.until(() -> home.mainController.prideTor != null));

        MainActivity again = AppStart.reopen();
        assertTrue(AppStart.until(() -> PreferenceStore.getInstance(again).getBooleanWithDefault("SALES_PROMOTION_SHOWED", false)));
        WebActivity promotion = AppStart.next(again, WebActivity.class);
        assertTrue(promotion.getIntent().getStringExtra("URL").endsWith("bugu/domestic/detention"));
    }

    @Test
    public void noviceGuideShowsAndItsCloseButtonHidesIt() {
        MainActivity home = AppStart.home(true);
        View guide = home.findViewById(R.id.novice_container);
        assertTrue(AppStart.until(() -> guide.getVisibility() == View.VISIBLE));
        AppStart.tap(home.findViewById(R.id.iv_novice_guide_close));
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(PreferenceStore.getInstance(home).getBoolean("novice_guide_close_clicked"));
    }
}
