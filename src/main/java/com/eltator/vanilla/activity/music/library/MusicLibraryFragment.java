/*
 * Music library screen: a paged grid of category tiles with a page indicator, shown above an
 * all-music MusicListFragment. When the view is created, it shows a loading placeholder, sizes the
 * grid items, starts loadCategories and embeds the list with an empty category id. loadCategories
 * fetches the categories, drops a leading all-music entry and lays the rest into the adapter page
 * by page, moving the StateLayout through loading, error and content. The list fragment asks for
 * retries through its RefreshListener, and playback stops when this fragment is hidden.
 */
package com.eltator.vanilla.activity.music.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.refreshlayout.state.StateLayout;
import com.eltator.vanilla.activity.music.indicator.MusicCategoryPageNavigator;
import com.eltator.vanilla.activity.music.library.adapter.MusicCategoryRvPagerAdapter;
import com.eltator.vanilla.net.model.music.MusicCategoryRaw;
import com.eltator.vanilla.widget.RvPagerView;

import app.core.VideoUtils;
import app.ui.state.DefaultErrorState;
import app.music.library.list.CategoryTabListener;
import app.music.library.list.HotPlaceholderBinder;
import app.music.library.list.LibraryPagerCallback;
import app.network.service.MontageApi;
import app.net.callback.BaseObserver;
import app.core.net.ApiFactory;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MusicLibraryFragment extends Fragment {

    @BindView(2131297348) public StateLayout mSlMusicLibrary;
    @BindView(2131297228) public RvPagerView rvPagerCategory;
    @BindView(2131296791) public MagicIndicator indicatorCategory;
    @BindView(2131297573) public TextView tvHotLabel;

    public MusicCategoryRvPagerAdapter categoryAdapter;
    /**
     * The embedded all-music list; it is read when this fragment is hidden, to stop playback, and
     * by the error retry.
     */
    public MusicListFragment listFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492989, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The placeholder is set before switching to LOADING, so the first state shown uses it.
        mSlMusicLibrary.setLoadingView(new HotPlaceholderBinder());
        mSlMusicLibrary.setState("LOADING",true);
        tvHotLabel.setVisibility(View.GONE);
        rvPagerCategory.setGridSize(3,2);
        rvPagerCategory.setPageScollListener(new LibraryPagerCallback(this));

        // Must match the grid size given to the pager above; loadCategories fills items in pages
        // of columnCount * rowCount.
        categoryAdapter = new MusicCategoryRvPagerAdapter(3,2);
        categoryAdapter.itemClickListener = new CategoryTabListener(this);
        rvPagerCategory.setAdapter(categoryAdapter);
        new WeakReference<>(rvPagerCategory);
        // item width: screen width minus the side paddings, split over the columns
        int screenWidth = VideoUtils.getScreenWidth(rvPagerCategory.getContext());
        // A negative padding from the conversion is clamped to 0 before it is subtracted below.
        if ((categoryAdapter.horizontalPadding = VideoUtils.dp2px(rvPagerCategory.getContext(), 12.0F)) < 0) {
            categoryAdapter.horizontalPadding = 0;
        }
        // Integer division: for example, a 1080 px screen with 36 px padding and 3 columns gives
        // (1080 - 72) / 3 = 336 px per item, and any leftover pixels are dropped.
        categoryAdapter.itemWidth = (screenWidth - categoryAdapter.horizontalPadding * 2) / categoryAdapter.columnCount;
        loadCategories();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        String musicAll = getString(2131820973);
        MusicListFragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        // An empty category id makes this the unfiltered list. Its title is the same string
        // loadCategories uses to drop the all-music category.
        args.putString("categoryId", "");
        args.putString("categoryName", musicAll);
        fragment.setArguments(args);
        listFragment = fragment;
        // The list shows the hot label once its first page has been mapped (PageResultMapper).
        listFragment.libraryCallback = new LibraryCallback(this);
        transaction.replace(2131296512, listFragment);
        transaction.commit();
        // Assigning this after commit is enough, because the list only reads refreshListener when
        // its retry view is clicked.
        listFragment.refreshListener = new MusicListFragment.RefreshListener(){
            @Override
            public void onRefresh() {
                loadCategories();
            }
        };

        if (mSlMusicLibrary.getErrorView() instanceof DefaultErrorState) {
            DefaultErrorState errorView =
                    (DefaultErrorState) mSlMusicLibrary.getErrorView();
            // Retry reloads both halves: the categories and the list's next page. loadLoader is
            // assigned in the list's onViewCreated, so this relies on that view existing by the
            // time of the click.
            errorView.refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    loadCategories();
                    MusicListFragment fragment = listFragment;
                    fragment.loadLoader.onLoadMore(fragment.srl);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses and releases the list's player when the library is hidden, so playback does not
        // continue off screen.
        if (hidden && listFragment != null) {
            listFragment.stopMusic();
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Requests the categories and rebuilds the grid; the list fragment's retry and the error view
     * also call it. Each call sets LOADING on subscribe and ends in ERROR on failure or CONTENT on
     * success. The adapter items are cleared before refilling, so repeat calls replace the grid
     * rather than append to it.
     */
    public final void loadCategories() {
        ApiFactory.INSTANCE.create(MontageApi.class)
                .getMusicCategories()
                .compose(VideoUtils.<BaseListModel<MusicCategoryRaw>>toRxTransformer(this))
                .subscribe(new BaseObserver<BaseListModel<MusicCategoryRaw>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mSlMusicLibrary.setState("LOADING");
                    }

                    @Override
                    public void onFailure(String errorCode, @Nullable String errorInfo, @Nullable Throwable e) {
                        mSlMusicLibrary.setState("ERROR");
                    }

                    @Override
                    public void onSuccess(BaseListModel<MusicCategoryRaw> response) {
                        // A null response or result leaves the list empty, which gives zero pages
                        // and an empty grid shown as content.
                        List<MusicCategoryRaw> result = new ArrayList<>();
                        if (response != null && response.getResult() != null) {
                            result.addAll(response.getResult());
                            // 防止加入全部音乐标签
                            if (result.size() > 0) {
                                MusicCategoryRaw musicCategory = result.get(0);
                                String musicAll = VideoUtils.appContext.getString(2131820973);
                                // Only the first category is compared; an all-music entry anywhere
                                // else is kept.
                                if (musicAll.equals(musicCategory.getCategoryName())) {
                                    result.remove(0);
                                }
                            }
                        }

                        // Rounds up to whole pages of six: 13 categories give 2 + 1 = 3 pages, 12
                        // give 2, and 0 give 0. The six must equal columnCount * rowCount for the
                        // indicator to match the grid.
                        int pageSize = (int) (result.size() / 6f) + (result.size() % 6f > 0 ? 1 : 0);
                        MusicCategoryPageNavigator navigator = new MusicCategoryPageNavigator(getActivity(), pageSize);
                        indicatorCategory.setNavigator(navigator);

                        MusicCategoryRvPagerAdapter adapter = categoryAdapter;
                        adapter.items.clear();
                        // Same rounding up as above, using the adapter's counts: with 6 cells per
                        // page and 7 categories, remainder 1 makes pageCount 2.
                        int pageItemCount = adapter.columnCount * adapter.rowCount;
                        int remainder = result.size() % pageItemCount;
                        int pageCount = result.size() / pageItemCount;
                        if (remainder > 0) {
                            pageCount++;
                        }
                        // each page is filled column by column, empty cells are null
                        for (int page = 0; page < pageCount; page++) {
                            for (int column = 0; column < adapter.columnCount; column++) {
                                for (int row = 0; row < adapter.rowCount; row++) {
                                    // Reads in row order but appends column by column. With 3
                                    // columns and 2 rows, page 0 appends indices 0, 3, 1, 4, 2, 5.
                                    // On page 1 with 7 categories only index 6 exists and the
                                    // other five slots get null, so items always holds pageCount *
                                    // pageItemCount entries.
                                    int index = page * pageItemCount + (adapter.columnCount * row + column);
                                    if (index > result.size() - 1) {
                                        adapter.items.add(null);
                                    } else {
                                        adapter.items.add(result.get(index));
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        mSlMusicLibrary.setState("CONTENT");
                    }

                });
    }

    /**
     * Handed to the list fragment; HotLabelShowTask reaches this fragment's hot label through it.
     */
    public static final class LibraryCallback {
        public final MusicLibraryFragment this$0;

        public LibraryCallback(MusicLibraryFragment fragment) {
            this.this$0 = fragment;
        }
    }

    /**
     * Each lifecycle override below only forwards the event to the analytics SDK after the normal
     * call.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }
}
