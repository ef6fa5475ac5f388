/*
 * Shows the music of one category. It reads the title and id from its launching intent, shows the
 * title, and places a MusicListFragment for that category in the container. Closing goes through
 * finish, which adds the exit animation.
 */
package com.eltator.vanilla.activity.music.library;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.ui.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.vanilla.base.activity.BaseActivity;

public class MusicCategoryDetailActivity extends BaseActivity {

    public String categoryTitle;
    public String categoryId;
    @BindView(2131297618) public TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492915);

        ButterKnife.bind(this, getWindow().getDecorView());

        // A recreated instance finishes at once instead of rebuilding, so the list fragment is
        // only added on a fresh launch.
        if (savedInstanceState!=null){
            super.finish();
            return;
        }

        Intent intent = getIntent();
        // A missing extra gives null, which shows an empty title and is passed on as the fragment
        // argument.
        categoryTitle = intent.getStringExtra("KEY_TITLE");
        tvTitle.setText(categoryTitle);
        categoryId = intent.getStringExtra("KEY_ID");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        args.putString("categoryName", categoryTitle);
        fragment.setArguments(args);
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130772020, 2130772018);
    }
}
