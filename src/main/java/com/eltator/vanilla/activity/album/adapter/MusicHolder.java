/*
 * Binds one music row: title, author, formatted duration, a play/pause icon and colors driven by
 * the item's music state, plus a select button whose visibility follows the download state hooks.
 * Type 8 items use a different icon pair and recolor the cover background, while other types
 * recolor the icon background. Normal and playing colors are read once from resources at
 * construction.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.album.listener.AlbumSelectionListener;
import app.clipboard.MiscUtils;

import java.util.List;

public class MusicHolder extends BaseMaterialHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView authorView;
    public TextView durationView;
    public int normalColor;
    public int playingColor;

    @Override
    public void loadCover(Context context, BaseMaterial item) {
        // Only type 3 loads a real cover through the base class; every other type gets a plain
        // white background instead.
        if (item.getResourceType() == 3) {
            super.loadCover(context, item);
        } else {
            this.coverImage.setBackgroundResource(R.drawable.asmr_bkg_white);
        }
    }

    @Override
    public void onStateDone(BaseMaterial item) {
        // The select button appears only once the item is done; the idle and downloading hooks
        // below both hide it.
        selectButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloading(BaseMaterial item) {
        selectButton.setVisibility(View.GONE);
    }

    @Override
    public int getDefaultFavorBg() {
        return R.drawable.icon_state_music_default;
    }

    @Override
    public void onStateIdle(BaseMaterial item) {
        selectButton.setVisibility(View.GONE);
    }

    @Override
    public void bind(BaseMaterialAdapter adapter, List<BaseMaterial> items, int position, AlbumSelectionListener selectionHandler, SelectionUIType uiType) {
        super.bind(adapter, items, position, selectionHandler, uiType);
        BaseMaterial item = items.get(position);
        ImageView stateIcon = this.iconView;
        int resourceType = item.getResourceType();
        boolean playing = item.isPlaying();
        int iconRes;
        if (resourceType == 8) {
            // Type 8 uses the big play icon pair, with the white variant while playing; other
            // types use the music play and pause drawables, also chosen by whether the item is
            // playing.
            iconRes = playing ? R.drawable.cut_but_big_play_white : R.drawable.cut_but_big_play;

        } else {
            iconRes = playing ? R.drawable.music_play : R.drawable.music_pause;
        }

        stateIcon.setImageResource(iconRes);

        this.titleView.setText(item.resourceName);
        this.authorView.setText(item.resourceAuthorName);
        this.durationView.setText(MiscUtils.formatDuration(item.getDuration()));
        // State 1 marks the playing row: playing color, bold title and a visible icon. State 0
        // hides the icon for items that are not type 8, then falls through to state 2's normal
        // color and plain title. Any other value changes no color or typeface, so a recycled row
        // keeps what its last bind set.
        switch (item.getMusicState()) {
            case 1:
                this.titleView.setTextColor(this.playingColor);
                // Style 1 is Typeface.BOLD and style 0 below is Typeface.NORMAL; a null typeface
                // picks the default family in that style.
                this.titleView.setTypeface(null, 1);
                if (item.getResourceType() == 8) {
                    this.coverImage.setBackgroundResource(R.drawable.asmr_bkg_white_light);
                } else {
                    this.iconView.setBackgroundResource(R.drawable.audio_icon_bg);
                }
                this.iconView.setVisibility(View.VISIBLE);
                break;
            case 0:
                if (item.getResourceType() != 8) {
                    this.iconView.setVisibility(View.GONE);
                }
            /* fall through */
            case 2:
                this.titleView.setTextColor(this.normalColor);
                this.titleView.setTypeface(null, 0);
                if (item.getResourceType() == 8) {
                    this.coverImage.setBackgroundResource(R.drawable.asmr_bkg_white);
                } else {
                    this.iconView.setBackgroundResource(R.drawable.audio_icon_bg);
                }
        }

    }

    @Override
    public void updateSelectLabel(IAlbumItem albumItem) {
        // The boxed Boolean is unboxed both for the button's selected state and for the label
        // choice; selected rows offer the remove text.
        Boolean selected = albumItem.getSelected();
        this.selectButton.setSelected(selected);
        this.selectButton.setText(selected ? R.string.remove_selection : R.string.select_button_text);
    }

    public MusicHolder(@NonNull View itemView) {
        super(itemView);
        Button button;
        this.iconView = (ImageView)itemView.findViewById(R.id.musicStateIconImageView);
        this.titleView = (TextView)itemView.findViewById(R.id.name_view);
        this.authorView = (TextView)itemView.findViewById(R.id.author_name_view);
        this.durationView = (TextView)itemView.findViewById(R.id.duration_view);
        button = (Button)itemView.findViewById(R.id.btnSelectMusic);
        // Colors are resolved once per holder, so a later theme or resource change needs new
        // holders to take effect.
        this.normalColor = itemView.getResources().getColor(R.color.colorPrimary);
        this.playingColor = itemView.getResources().getColor(R.color.theme);

    }
}
