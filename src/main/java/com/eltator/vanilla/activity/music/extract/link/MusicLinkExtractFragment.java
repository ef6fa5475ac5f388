/*
 * Lets the user paste a share link and turn it into a downloaded audio file in a list. The extract
 * button sends the link to MusicLinkExtractor.resolveLink, and the result comes back through
 * onResolved or onResolveError. onResolved opens the recognition dialog, and its add callback,
 * onAudioAddFromLink, starts the download. onExtracted then puts the new file at the top of the
 * adapter's list. From that list, onItemSelected hands the file back to the calling activity, and
 * onItemUse removes the row and its file.
 */
package com.eltator.vanilla.activity.music.extract.link;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.music.BaseMusicFragment;
import com.eltator.vanilla.net.model.music.MusicInfo;
import com.eltator.vanilla.net.model.music.MusicLinkExtractModel;

import app.core.VideoUtils;

import java.io.File;

import music.link.extract.MusicLinkExtractor;

/**
 * 链接提取音乐: a pasted share link is resolved by the server, shown in MusicLinkRecoDialog, and
 * once added its audio is downloaded into the list. "Use" returns the file as
 * RESULT_MUSIC_LINK_EXTRACT; delete removes the row and its file.
 */
public class MusicLinkExtractFragment extends BaseMusicFragment implements
        MusicLinkRecoDialog.OnAudioAddClickListener, MusicLinkExtractor.LinkResolveListener,
        MusicLinkExtractor.LinkExtractListener {

    /**
     * Stays null until onCreateView runs, so the callbacks that can arrive earlier or later check
     * it first.
     */
    public MusicLinkExtractListAdapter adapter;
    public EditText linkInput;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_link_extract, container, false);
        linkInput = rootView.findViewById(R.id.et_music_link);
        RecyclerView list = rootView.findViewById(R.id.rv_music_link);
        adapter = new MusicLinkExtractListAdapter(rootView.getContext(), this);
        list.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // With no item animator, the frequent notifyItemChanged and notifyItemRemoved calls redraw
        // rows at once instead of animating.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        // The text is read when the button is clicked, not when the view is built.
        rootView.findViewById(R.id.btn_music_link_extract).setOnClickListener(v ->
                MusicLinkExtractor.resolveLink(this, linkInput.getText().toString(), this));
        return rootView;
    }

    @Override
    public void onResolved(String channel, MusicLinkExtractModel model) {
        // The resolve result may arrive after the fragment was detached, and
        // getChildFragmentManager throws when the fragment is not added.
        if (isAdded()) {
            ShowMusicLinkRecoDialogKt.showMusicLinkRecoDialog(getChildFragmentManager(), channel, model);
        }
    }

    @Override
    public void onResolveError(Throwable e) {
        // context is null once the fragment is detached, so the toast is skipped then.
        if (context != null) {
            VideoUtils.showToast(context, context.getString(R.string.video_audio_link_open_failed));
        }
    }

    @Override
    public void onAudioAddFromLink(@NonNull String linkChannel, @NonNull MusicLinkExtractModel model) {
        MusicLinkExtractor.downloadLinkAudio(linkChannel, model, this);
    }

    @Override
    public void onExtracted(MusicInfo info) {
        if (adapter != null) {
            // The newest download goes to index 0. Every later position shifts by one, so the
            // whole list is rebound.
            adapter.musicInfos.add(0, info);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onExtractError(Throwable e) {
        // A failed download shows the same toast as a failed resolve.
        onResolveError(e);
    }

    @Override
    public void stopMusic() {
        // The row is shown as paused first, while selectedInfo is still set, and only then is the
        // player released.
        if (adapter != null) {
            adapter.pausePlaying();
        }
        releasePlayer();
    }

    @Override
    public void onItemSelected(MusicInfo info, int index) {
        if (activity == null) {
            return;
        }
        // The chosen file is wrapped as an audio attach item and returned under the type key
        // RESULT_MUSIC_LINK_EXTRACT.
        AudioAttachItem audio = IAttachItem.asAudio().asCreator(info).create();
        Intent intent = new Intent();
        intent.putExtra("RESULT_MUSIC_TYPE", "RESULT_MUSIC_LINK_EXTRACT");
        intent.putExtra("RESULT_MUSIC_LINK_EXTRACT", audio);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onItemUse(MusicInfo info, int index) {
        // Delete: the row goes, and so does the downloaded file.
        if (info == adapter.selectedInfo) {
            // The deleted row is the one bound to the player, so the player is released and the
            // selection cleared.
            releasePlayer();
            adapter.selectedInfo = null;
        }
        // index must be the row's current position in musicInfos, or a different row would be
        // removed.
        adapter.musicInfos.remove(index);
        adapter.notifyItemRemoved(index);
        // The row is already gone at this point, and the boolean returned by delete is not used.
        new File(info.getSavePath()).delete();
    }
}
