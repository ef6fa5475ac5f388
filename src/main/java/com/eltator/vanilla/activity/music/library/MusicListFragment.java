/*
 * Paged list of music for one category, used both inside the library and on its own in the
 * category screen. The arguments give the category id and name. The view step builds a linear list
 * and hands paging to a PagedListLoader, which reads the category through PageHost and starts with
 * the first load-more. Choosing an item returns it to the host activity as a result and closes
 * that activity; play and favourite actions go through the adapter and
 * FavoriteMusicStatePresenter.
 */
package com.eltator.vanilla.activity.music.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.refreshlayout.state.StateLayout;
import com.eltator.vanilla.activity.music.BaseMusicFragment;
import com.eltator.vanilla.activity.music.favorite.presenter.FavoriteMusicStatePresenter;
import com.eltator.vanilla.activity.music.library.adapter.MusicItemRecyclerViewAdapter;
import com.eltator.vanilla.net.model.music.MusicInfo;

import app.draft.popup.LoginPopup;
import app.music.playback.MusicItemPlayListener;
import music.favorite.listener.FavoriteLoginCallback;
import app.track.impl.TrackerHub;
import app.list.paging.PagedListLoader;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public class MusicListFragment extends BaseMusicFragment implements
        MusicItemPlayListener, FavoriteLoginCallback {

    /**
     * Empty means no category filter. Both fields are overwritten from the arguments, where a
     * missing key gives null.
     */
    public String categoryId = "";
    public String categoryName = "";

    @BindView(2131297191) public RecyclerView recyclerView;
    @BindView(2131297381) public SmartRefreshLayout srl;
    @BindView(2131297347) public StateLayout sl;
    public PagedListLoader loadLoader;
    /**
     * Set by MusicLibraryFragment; when present the library's hot label is shown after the first
     * page.
     */
    public MusicLibraryFragment.LibraryCallback libraryCallback;

    public MusicItemRecyclerViewAdapter musicAdapter;
    public RefreshListener refreshListener;
    public FavoriteMusicStatePresenter presenter;

    public MusicListFragment() {
        presenter = new FavoriteMusicStatePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null){
            categoryId = getArguments().getString("categoryId");
            categoryName = getArguments().getString("categoryName");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493104, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With no item animator, notifyItemChanged redraws a row without a change animation.
        recyclerView.setItemAnimator(null);
        musicAdapter = new MusicItemRecyclerViewAdapter(context, this);
        recyclerView.setAdapter(musicAdapter);
        // Pull-to-refresh is off; new pages come only from load-more.
        srl.setEnableRefresh(false);
        loadLoader = new PagedListLoader(this, sl, srl, musicAdapter, new PageHost(this));
        // The loader's retry asks the host to reload. With no refreshListener set, as in the
        // category screen, it does nothing.
        loadLoader.retryListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        // Starts the first page through the same load-more path as later pages.
        loadLoader.onLoadMore(srl);
        presenter.onHide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter with the view; the presenter itself lives as long as the
        // fragment, from the constructor onward.
        presenter.detach();
    }

    @Override
    public void onItemSelected(MusicInfo musicInfo, int position) {
        Activity activity = getActivity();
        if(activity == null) {
            return;
        }
        // The tracking channel joins the category and track names with a dash: category Rock and
        // track Intro give Rock-Intro.
        String channel = categoryName + "-" + musicInfo.getMusicName();
        HashMap map = new HashMap();
        map.put("channel", channel);
        TrackerHub.trackValues("Audio_Pool_Import", map);
        Intent intent = new Intent();
        // The type extra tells the receiver which key holds the chosen MusicInfo.
        intent.putExtra("RESULT_MUSIC_TYPE", "RESULT_MUSIC_LIBRARY");
        intent.putExtra("RESULT_MUSIC_LIBRARY", musicInfo);
        activity.setResult(Activity.RESULT_OK, intent);
        // Closes whichever activity hosts this list; in the category screen, that activity's
        // finish plays the exit transition.
        activity.finish();
    }

    /**
     * Pauses the row only if it is marked PLAYING; a playingPosition of -1 means nothing is
     * playing. releasePlayer runs in every case, even before the adapter exists.
     */
    @Override
    public void stopMusic() {
        if(musicAdapter != null) {
            if (musicAdapter.playingPosition != -1) {
                if (musicAdapter.musicList.get(musicAdapter.playingPosition).getPlayState() == MusicInfo.PLAY_STATE.PLAYING) {
                    musicAdapter.musicList.get(musicAdapter.playingPosition).setPlayState(MusicInfo.PLAY_STATE.PAUSE);
                    musicAdapter.notifyItemChanged(musicAdapter.playingPosition);
                }
            }
        }

        releasePlayer();
    }

    @Override
    public void onItemPlay(@NonNull MusicInfo musicInfo, int position) {
        // Passes the item to the presenter's changeFavorite and redraws the row when the presenter
        // runs the callback. The position is captured now, so it must still point at the same item
        // when the callback runs.
        presenter.changeFavorite(musicInfo, new Function0() {
            @Override
            public Object invoke() {
                musicAdapter.notifyItemChanged(position);
                return null;
            }
        });
    }

    @Override
    public void onItemUse(MusicInfo musicInfo, int position) {
        // no use
    }

    @Override
    public void login() {
        new LoginPopup(getActivity()).showPopup(null, null);
    }

    /**
     * Implemented by MusicLibraryFragment to reload its categories when the list's retry is
     * tapped.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * The loader's host: PagedListLoader reads the category of this fragment through this$0.
     */
    public static final class PageHost implements PagedListLoader.Host {
        public final MusicListFragment this$0;

        public PageHost(MusicListFragment fragment) {
            this.this$0 = fragment;
        }
    }

}
