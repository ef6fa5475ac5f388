/*
 * Base view holder for one material tile. It shows the cover, the download progress, the favor
 * button with its count and the selection markers. bind runs the cover load and then the download,
 * favor and selection updates in that order. The adapter's partial binds call the same update
 * methods directly with payloads. onStateIdle, onDownloading and onStateDone are empty hooks that
 * subclasses can fill for each download state. getDefaultFavorBg and setFavorCount let subclasses
 * change the favor styling.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.core.VideoUtils;
import app.tordevia.FormatCountKt;
import app.album.listener.AlbumSelectionListener;

import java.util.List;

public class BaseMaterialHolder extends RecyclerView.ViewHolder {

    public ImageView coverImage;
    public Button selectButton;
    public FrameLayout clickArea;
    public FrameLayout progressContainer;
    public View selectedMark;
    public ProgressBar progressBar;
    public ImageView selectedIcon;
    /**
     * Its parent view also receives a TouchDelegate from updateFavor that enlarges the button's
     * tap area.
     */
    public final View favorButton;
    public final TextView favorCountText;
    /**
     * 用于隐藏多选标签
     */
    public boolean selectionHidden = false;

    /**
     * The count goes through FormatCountKt.formatCount rather than the raw integer.
     */
    public void setFavorCount(TextView text, int count) {
        text.setText(FormatCountKt.formatCount(count));
    }

    public void bind(BaseMaterialAdapter adapter, List<BaseMaterial> resources,
                     int position, AlbumSelectionListener selectionHandler, SelectionUIType uiType) {
        Context context = coverImage.getContext();
        BaseMaterial item = resources.get(position);

        loadCover(context, item);

        int favorCount = item.getFavorCount();
        setFavorCount(favorCountText, favorCount);

        updateDownloadState(item);
        updateFavor(item);
        updateSelection(selectionHandler, item.getAlbumItem(), uiType);
    }

    /**
     * Only the idle state shows progressContainer, and only the in-progress state shows
     * progressBar with the item's progress. Any ordinal other than 0, 1 or 2 leaves both views as
     * they were.
     */
    public void updateDownloadState(BaseMaterial item) {

        // by ordinal: 0 not started, 1 in progress, 2 done
        switch (item.getDownloadState().ordinal()) {

            case 0:
                progressContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                onStateIdle(item);
                break;

            case 1:
                progressContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(item.getProgress());
                onDownloading(item);
                break;
            case 2:
                progressContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                onStateDone(item);
                break;
        }
    }

    /**
     * Background used when the item is not a favorite. Subclasses override it for a different
     * style.
     */
    public int getDefaultFavorBg() {
        return R.drawable.act_favor_unpressed_bg;
    }

    public void onStateIdle(BaseMaterial item) {
        // do nothing
    }

    public void onDownloading(BaseMaterial item) {
        // do nothing
    }

    public void onStateDone(BaseMaterial item) {
        // do nothing
    }

    /**
     * Views missing from a subclass layout come back null from findViewById. updateSelectedState
     * guards against this for selectedIcon.
     */
    public BaseMaterialHolder(@NonNull View itemView) {
        super(itemView);

        coverImage = itemView.findViewById(R.id.res_cover);
        selectButton = itemView.findViewById(R.id.rect_btn);
        clickArea = itemView.findViewById(R.id.root_container);
        progressContainer = itemView.findViewById(R.id.progress_container);
        selectedMark = itemView.findViewById(R.id.selected_mark);
        progressBar = itemView.findViewById(R.id.progress_bar);
        selectedIcon = itemView.findViewById(R.id.circle_icon);

        favorButton = itemView.findViewById(R.id.material_favor_button);
        favorCountText = itemView.findViewById(R.id.favor_count);
    }

    /**
     * Refreshes the favor background and count, and enlarges the favor button's tap area.
     */
    public void updateFavor(BaseMaterial item) {

        final View parent = (View) favorButton.getParent();
        // Posted so that getHitRect reads the button's bounds after layout has run. The compound
        // assignments truncate the float margin to int. For example, a button with a hit rect of
        // (10,10)-(34,34) and a margin of 8 gets a touch area of (2,2)-(42,42). A parent holds one
        // TouchDelegate, so each call replaces the previous one.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                float dp4 = favorButton.getResources().getDimension(R.dimen.act_dp_4);

                favorButton.getHitRect(rect);
                rect.left -= dp4;
                rect.top -= dp4;
                rect.right += dp4;
                rect.bottom += dp4;

                parent.setTouchDelegate(new TouchDelegate(rect, favorButton));
            }
        });

        favorButton.setBackgroundResource(
                item.isFavor() ? R.drawable.act_favor_pressed_bg : getDefaultFavorBg());

        setFavorCount(favorCountText, item.getFavorCount());
    }

    /**
     * Does nothing when the layout has no circle_icon view. When the view exists, it toggles the
     * check icon and swaps the select button's drawable.
     */
    public void updateSelectedState(IAlbumItem item) {
        if (selectedIcon != null) {
            boolean selected = item.getSelected();
            selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            selectButton.setBackgroundResource(
                    selected ? R.drawable.album_image_selected : R.drawable.ic_album_image_unselect);
        }
    }

    public void loadCover(Context context, BaseMaterial resource) {
        Glide.with(context)
                .load(resource.resourceCoverUrl)
                .placeholder(R.drawable.act_empty_unknown)
                .error(R.drawable.act_empty_unknown)
                .transform(new CenterCrop(),
                        new RoundedCorners((int) VideoUtils.sAppContext.getResources().getDimension(R.dimen.act_dp_6)))
                .optionalTransform(WebpDrawable.class,
                        new WebpDrawableTransformation(
                                new RoundedCorners((int) VideoUtils.sAppContext.getResources().getDimension(R.dimen.act_dp_6))))
                .into(coverImage);
    }

    /**
     * A hidden selection hides the select button and skips all other selection drawing.
     */
    public void updateSelection(final AlbumSelectionListener selectionHandler,
                                IAlbumItem resource, SelectionUIType uiType) {

        if (selectionHidden) {
            selectButton.setVisibility(View.GONE);
            return;
        }

        // The selected-icon style is used only when the handler reports that it applied an alpha
        // and the UI type is SHOW_IMPORTED_UI. In every other case the numbered label is drawn.
        boolean alphaUpdated =
                selectionHandler != null && selectionHandler.bindItemAlpha(this, resource);

        if (alphaUpdated && uiType == SelectionUIType.SHOW_IMPORTED_UI) {
            updateSelectedState(resource);
        } else {
            updateSelectLabel(resource);
        }
    }

    /**
     * A selected item shows its selection index as the button text and makes the selected mark
     * visible. An unselected item shows empty text and hides the mark.
     */
    public void updateSelectLabel(IAlbumItem item) {
        selectButton.setSelected(item.getSelected());
        selectButton.setText(item.getSelected() ? String.valueOf(item.getSelectedIndex()) : "");
        selectedMark.setVisibility(item.getSelected() ? View.VISIBLE : View.GONE);
    }
}
