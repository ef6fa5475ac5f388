/*
 * Handles presses in the upgrade dialog: it optionally reports which page was clicked, then
 * delegates to the fragment's onClick.
 */
package app.upgrade.ui;

import android.view.View;

import com.eltator.vanilla.upgrade.UpgradeDialogFragment;

import app.core.common.util.ui.touch.PressFeedbackListener;

import app.stat.event.ModelReport;

public class UpgradeClickListener extends PressFeedbackListener {
    public final UpgradeDialogFragment fragment;
    public UpgradeClickListener(UpgradeDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void performPress(View v) {
        // Records the click time and reports the page index. The modulo maps the pager's current
        // item into 0..pageCount-1, so item 7 with 3 pages reports page 1; a pageCount of 0 throws
        // ArithmeticException.
        if (fragment.reportEnabled) {
            fragment.clickTime = System.currentTimeMillis();
            ModelReport.reportModelClick(fragment.viewPager.getCurrentItem() % fragment.pageCount, true);
        }
        fragment.onClick(v);
    }
}
