/*
 * Shows one of three child pages (link extract, video extract or local music) in its container,
 * chosen by a RadioGroup. Every check change hides all child fragments, creates the selected page
 * on first use, shows it and commits synchronously. The link button is visible only when
 * AppConfigManager's debugEnabled flag is on. The start page comes from the KEY_JUMP_TO argument
 * read in onCreate; onViewCreated turns it into a checked button, and that check runs the same
 * listener. Hiding or showing this fragment releases audio held by the link and video pages.
 */
package com.eltator.vanilla.activity.music.extract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.vanilla.AppConfigManager;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.music.BaseMusicFragment;
import com.eltator.vanilla.activity.music.extract.link.MusicLinkExtractFragment;
import com.eltator.vanilla.activity.music.extract.local.MusicLocalFragment;
import com.eltator.vanilla.activity.music.extract.video.MusicVideoExtractFragment;

import app.track.impl.TrackerHub;

import java.util.List;

public class MusicImportFragment extends Fragment {

    /**
     * A jumpTo value that, like any unmatched value, selects the link page when debugEnabled is on
     * and the local page otherwise.
     */
    public static final int DEFAULT_TAB = 0;

    public MusicLocalFragment localFragment;
    public MusicVideoExtractFragment videoExtractFragment;
    public MusicLinkExtractFragment linkExtractFragment;

    @BindView(R.id.btn_music_extract_link)
    public RadioButton mBtnMusicLinkExtract;
    @BindView(R.id.btn_music_extract_video)
    public RadioButton mBtnMusicVideoExtract;
    @BindView(R.id.btn_music_local)
    public RadioButton mBtnMusicLocal;

    @BindView(R.id.rg_tab)
    public RadioGroup mRgTab;
    /**
     * Read from the arguments in onCreate, defaulting to 101; only 102 and 103 pick a specific
     * page in onViewCreated.
     */
    public int jumpTo;

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show. The link page is stopped through stopMusic and the video
        // page through releasePlayer; the local page is not touched.
        if (linkExtractFragment != null) {
            linkExtractFragment.stopMusic();
        }
        if (videoExtractFragment != null) {
            videoExtractFragment.releasePlayer();
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With debugEnabled off, the link button is gone and can only be selected by code.
        mBtnMusicLinkExtract.setVisibility(AppConfigManager.getInstance().debugEnabled ? View.VISIBLE : View.GONE);
        // The listener is installed before a button is checked below, so the first check already
        // builds and shows a page.
        mRgTab.setOnCheckedChangeListener((group, checkedId) -> {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            FragmentManager manager = getChildFragmentManager();
            // Hiding every existing child first leaves only the page shown below visible, however
            // many pages have been created.
            if (manager != null) {
                List<Fragment> fragments = manager.getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        ft.hide(fragment);
                    }
                }
            }
            BaseMusicFragment targetFragment;
            // Unknown ids fall through to the link page, the same as the link button.
            switch (checkedId) {
                case R.id.btn_music_extract_video:
                    if (videoExtractFragment == null) {
                        videoExtractFragment = new MusicVideoExtractFragment();
                        videoExtractFragment.setArguments(new Bundle());
                        ft.add(R.id.fl_container_music_extract, videoExtractFragment);
                    }
                    targetFragment = videoExtractFragment;
                    break;
                case R.id.btn_music_local:
                    if (localFragment == null) {
                        localFragment = new MusicLocalFragment();
                        localFragment.setArguments(new Bundle());
                        ft.add(R.id.fl_container_music_extract, localFragment);
                    }
                    // The local-click event is tracked on every selection of the local page,
                    // including the first automatic one.
                    TrackerHub.INSTANCE.track("Audio_Local_Click");
                    targetFragment = localFragment;
                    break;
                case R.id.btn_music_extract_link:
                default:
                    if (linkExtractFragment == null) {
                        linkExtractFragment = new MusicLinkExtractFragment();
                        linkExtractFragment.setArguments(new Bundle());
                        ft.add(R.id.fl_container_music_extract, linkExtractFragment);
                    }
                    targetFragment = linkExtractFragment;
                    break;
            }
            // show is also applied to a fragment added in this same transaction; commitNow runs
            // both steps together.
            ft.show(targetFragment);
            // commitNow runs the transaction immediately, so the child page is in place before the
            // listener returns.
            ft.commitNow();
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
        RadioButton selectButton;
        // Example: jumpTo 102 checks the video button and shows MusicVideoExtractFragment; jumpTo
        // 101, the default, picks the link page only when debugEnabled is on, and otherwise the
        // local page.
        switch (jumpTo) {
            case 102:
                selectButton = mBtnMusicVideoExtract;
                break;
            case 103:
                selectButton = mBtnMusicLocal;
                break;
            case DEFAULT_TAB:
            default:
                if (AppConfigManager.getInstance().debugEnabled) {
                    selectButton = mBtnMusicLinkExtract;
                } else {
                    selectButton = mBtnMusicLocal;
                }
                break;
        }
        // Checking the button fires the listener above, which performs the first page switch.
        selectButton.setChecked(true);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 101 is used both when the key is missing and when there are no arguments; MusicActivity
        // passes its own jumpTo here.
        if (getArguments() != null) {
            jumpTo = getArguments().getInt("KEY_JUMP_TO", 101);
        } else {
            jumpTo = 101;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_import, container, false);
        // Binding here fills the button and group fields that onViewCreated uses next.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
