/*
 * Shows sound effect categories as a vertical list. Each row is an EffectCategoryItemHolder bound
 * to the category at the same position in items, with a click listener on its use-select view.
 * Pausing the fragment stops the preview audio held in the static fields of AudioPreviewPlayer and
 * clears those fields.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryItemHolder;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

import album.selection.AudioPreviewPlayer;
import album.selection.PlaybackCallback;
import app.soundeffect.list.click.ItemClickListener;

import app.util.StringHelpers;

public final class SoundEffectListFragment extends ListFragment<SoundEffectCategory> {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int i) {
        super.bindItem(viewHolder, i);
        EffectCategoryItemHolder effectCategoryItemHolder = (EffectCategoryItemHolder) viewHolder;
        effectCategoryItemHolder.bind(this.items.get(i));
        // A new ItemClickListener carrying this fragment and the holder replaces the old one on
        // every bind, so a recycled row never keeps the listener of its previous position.
        effectCategoryItemHolder.useSelectView.setOnClickListener(new ItemClickListener(this, viewHolder));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running sound effect preview
        MediaPlayer mediaPlayer = AudioPreviewPlayer.player;
        if (mediaPlayer != null) {
            StringHelpers.resetPlayer(mediaPlayer, null, null);
        }
        AudioPreviewPlayer.player = null;
        // The listener still gets onComplete even though playback was stopped rather than
        // finished. Both static fields end up null, so the next preview starts with no player or
        // listener left over.
        PlaybackCallback audioPreviewPlayer = AudioPreviewPlayer.listener;
        if (audioPreviewPlayer != null) {
            audioPreviewPlayer.onComplete();
        }
        AudioPreviewPlayer.listener = null;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        return new EffectCategoryItemHolder(viewGroup);
    }
}
