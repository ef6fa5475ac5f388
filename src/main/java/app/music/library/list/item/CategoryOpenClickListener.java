/*
 * Opens the category detail screen when a category is clicked, passing the category id and name as
 * the KEY_ID and KEY_TITLE extras. The click is then reported to Sensors analytics.
 */
package app.music.library.list.item;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.music.library.MusicCategoryDetailActivity;
import com.eltator.vanilla.activity.music.library.adapter.MusicCategoryRvPagerAdapter;
import com.eltator.vanilla.net.model.music.MusicCategoryRaw;

import app.music.library.list.CategoryTabListener;

/**
 * 分类打开监听
 */
public class CategoryOpenClickListener implements View.OnClickListener {
    public final MusicCategoryRvPagerAdapter.OnCategoryClickListener listener;
    public final MusicCategoryRaw category;
    public final int position;

    /**
     * 分类打开监听
     */
    public CategoryOpenClickListener(MusicCategoryRvPagerAdapter.ViewHolder holder, MusicCategoryRvPagerAdapter.OnCategoryClickListener listener, MusicCategoryRaw category, int position) {
        this.listener = listener;
        this.category = category;
        this.position = position;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast requires the listener to be a CategoryTabListener; any other implementation
            // throws ClassCastException here.
            FragmentActivity activity = ((CategoryTabListener) listener).fragment.getActivity();
            String categoryId = category.getCategoryId();
            String categoryName = category.getCategoryName();
            Intent intent = new Intent(activity, MusicCategoryDetailActivity.class);
            intent.putExtra("KEY_ID", categoryId);
            intent.putExtra("KEY_TITLE", categoryName);
            // Request code 1 lets the hosting activity receive the detail screen's result in
            // onActivityResult.
            activity.startActivityForResult(intent, 1);
            // Replaces the default transition with the two given animation resources.
            activity.overridePendingTransition(2130772016, 2130772020);
        }
        // The click is tracked whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
