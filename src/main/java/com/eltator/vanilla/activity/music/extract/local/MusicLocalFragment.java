/*
 * Scans the device's external audio media store on a background executor and shows the results in
 * a list, so the user can pick a local audio file and return it to the host activity. onCreateView
 * binds the views, sets up the adapter and the loading state, and then subscribes to the scan,
 * whose list goes to LocalMusicListConsumer on the main thread and whose errors go to
 * ErrorConsumer. The scan keeps only rows with a non-empty file path, a positive duration and a
 * display name ending in .mp3, .wav, .flac or .aac. onItemSelected turns a chosen MusicInfo into
 * an AudioAttachItem and sets it as the activity's result, and onDetach disposes the scan
 * subscription.
 */
package com.eltator.vanilla.activity.music.extract.local;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.refreshlayout.state.StateLayout;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.music.BaseMusicFragment;
import com.eltator.vanilla.activity.music.extract.link.MusicLinkExtractListAdapter;
import com.eltator.vanilla.net.model.music.MusicInfo;

import app.core.VideoUtils;
import app.ui.state.DefaultEmptyState;
import app.ui.state.EmptyState;
import app.track.impl.TrackerHub;
import app.util.store.AppContext;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import music.local.listener.ErrorConsumer;
import music.local.listener.LocalMusicListConsumer;

/**
 * 本地音乐
 */
public class MusicLocalFragment extends BaseMusicFragment {

    /**
     * Filled by the constructor of MusicLocalFragment_ViewBinding, which fails if the view is
     * missing from the inflated layout.
     */
    @BindView(2131297226)
    public RecyclerView mRvLocalMusic;

    @BindView(2131297397)
    public StateLayout mStateLayout;

    /**
     * Kept so that onDetach can cancel a scan that is still running, which stops its consumers
     * from getting results after the fragment has left its activity.
     */
    public Disposable disposable;
    /**
     * Built once and reused when the view is created again, because onCreateView only creates it
     * while it is null.
     */
    public MusicLinkExtractListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_local, container, false);
        ButterKnife.bind(this, rootView);

        if (adapter == null) {
            adapter = new MusicLinkExtractListAdapter(activity, this);
            // Local files are listed without the delete control.
            adapter.showDelete = false;
        }
        mRvLocalMusic.setLayoutManager(new LinearLayoutManager(activity));
        mRvLocalMusic.setItemAnimator(null);
        mRvLocalMusic.setAdapter(adapter);

        // The hint is only changed when the empty view is a DefaultEmptyState that has a hint
        // view; any other empty view keeps its own text.
        EmptyState emptyView = mStateLayout.getEmptyView();
        if (emptyView instanceof DefaultEmptyState) {
            DefaultEmptyState defaultEmptyState = (DefaultEmptyState) emptyView;
            String hint = getResources().getString(R.string.noMediaPermission);
            TextView hintView = defaultEmptyState.hintView;
            if (hintView != null) {
                hintView.setText(hint);
            }
        }
        // The list stays in LOADING until the scan's consumers change the state.
        mStateLayout.setState("LOADING");

        Observable<ArrayList<MusicInfo>> scan = Observable.fromCallable(new Callable<ArrayList<MusicInfo>>() {
        @Override
        public ArrayList<MusicInfo> call() {
        // Every exception thrown inside the scan is caught below, so the subscriber gets whatever
        // rows were gathered before a failure, or an empty list.
        ArrayList<MusicInfo> musicInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = VideoUtils.appContext.getContentResolver();
            // The scan runs on the background scheduler, sorted by title key; a null
            // projection returns every column.
            cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
            // The query can return null, and that case yields an empty list.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MusicInfo musicInfo = new MusicInfo();
                    // getColumnIndexOrThrow throws if a column is absent, and the catch below then
                    // ends the scan early.
                    musicInfo.setSavePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                    musicInfo.setMusicName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    // MediaStore gives the duration in milliseconds, and integer division stores
                    // whole seconds, so 185400 becomes 185. The filter below checks the raw value,
                    // so a 500 ms clip passes but is stored as 0.
                    musicInfo.setMusicDuration(duration / 1000);
                    if (!TextUtils.isEmpty(musicInfo.getSavePath()) && duration > 0) {
                        // A row whose display name is null is skipped before the extension check.
                        if (musicInfo.getMusicName() == null) {
                            continue;
                        }
                        // The check is case-sensitive, so a name such as "Song.MP3" is left out.
                        if (musicInfo.getMusicName().endsWith(".mp3")
                                || musicInfo.getMusicName().endsWith(".wav")
                                || musicInfo.getMusicName().endsWith(".flac")
                                || musicInfo.getMusicName().endsWith(".aac")) {
                            musicInfos.add(musicInfo);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The cursor is closed on success and on failure alike.
            if (cursor != null) {
                cursor.close();
            }
        }

        return musicInfos;
        }
        });

        // The query runs on the app's shared executor and the results are delivered on the main
        // thread. Completion and subscription need no handling, so both get the empty callbacks.
        disposable = scan
                .subscribeOn(Schedulers.from(AppContext.instance.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LocalMusicListConsumer(this), new ErrorConsumer(this),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The field is null if onCreateView never ran.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void stopMusic() {
        if (adapter != null) {
            adapter.pausePlaying();
        }
        releasePlayer();
    }

    @Override
    public void onItemSelected(MusicInfo musicInfo, int pos) {
        // The file may have been deleted since the scan. In that case the user sees a toast and no
        // result is returned.
        if (!new File(musicInfo.getSavePath()).exists()) {
            if (context != null) {
                VideoUtils.showToast(context,context.getString(R.string.deleteThisFile));
            }
            return;
        }

        AudioAttachItem musicLocal = IAttachItem.asAudio().asCreator(musicInfo).create();

        // Without an activity nothing is tracked or returned.
        if (activity != null) {
            TrackerHub.instance.track("Audio_Local_Import");
            Intent intent = new Intent();
            // The type extra's value and the item's extra key are the same string,
            // RESULT_MUSIC_LOCAL.
            intent.putExtra("RESULT_MUSIC_TYPE", "RESULT_MUSIC_LOCAL");
            intent.putExtra("RESULT_MUSIC_LOCAL", musicLocal);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onItemUse(MusicInfo attachItem, int pos) {

    }

}
