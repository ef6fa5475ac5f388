/*
 * Applies the material warehouse activity's rules to album items. In mask mode, only resource
 * types 1 and 2 count as usable. Otherwise the activity's minDuration sets a lower bound on
 * length. bindItemAlpha dims covers and thumbnails to 0.2 alpha for items that fail its rules.
 * isSelectable, used as a gate by the click listeners, applies its own version of the rules. Both
 * methods read the activity's purpose and minDuration on every call, so they follow any changes
 * the activity makes.
 */
package app.album.listener;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.album.AlbumHolder;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.adapter.BaseMaterialHolder;
import com.eltator.vanilla.activity.album.adapter.MusicHolder;
import com.eltator.vanilla.activity.album.adapter.TemplateHolder;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumEffect;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumSticker;

import kotlin.jvm.internal.Intrinsics;

public final class MaterialWarehouseSelectionFilter implements AlbumSelectionListener<RecyclerView.ViewHolder> {
    public final MaterialWarehouseActivity activity;

    public MaterialWarehouseSelectionFilter(MaterialWarehouseActivity materialWarehouseActivity) {
        this.activity = materialWarehouseActivity;
    }

    @Override
    public boolean bindItemAlpha(RecyclerView.ViewHolder viewHolder, IAlbumItem iAlbumItem) {
        // A null holder or item throws here, before any alpha is set.
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(iAlbumItem, "iAlbumItem");
        // items that cannot be used are dimmed
        float disabledAlpha = 0.2f;
        // In mask mode, album thumbnails are always fully opaque, while material covers are opaque
        // only for resource types 1 and 2.
        if (MaterialWarehouseActivity.PURPOSE_ENUM.MASK == this.activity.purpose) {
            if (viewHolder instanceof AlbumHolder) {
                ((AlbumHolder) viewHolder).thumbnail.setAlpha(1.0f);
            } else if (viewHolder instanceof BaseMaterialHolder) {
                BaseMaterialHolder baseMaterialHolder = (BaseMaterialHolder) viewHolder;
                baseMaterialHolder.coverImage.setAlpha(
                        iAlbumItem.getResourceType() == 1 || iAlbumItem.getResourceType() == 2 ? 1.0f : disabledAlpha);
            }
        } else if (viewHolder instanceof AlbumHolder) {
            ImageView imageView = ((AlbumHolder) viewHolder).thumbnail;
            long duration = iAlbumItem.getDuration();
            Long l2 = this.activity.minDuration;
            // A null minDuration throws here, whereas isSelectable returns false for it. With
            // minDuration 3000, a 2500 item gets alpha 0.2 and a 3000 item gets 1.0.
            Intrinsics.checkNotNull(l2);
            imageView.setAlpha(duration >= l2.longValue() ? 1.0f : disabledAlpha);
        } else if (viewHolder instanceof BaseMaterialHolder) {
            BaseMaterialHolder baseMaterialHolder2 = (BaseMaterialHolder) viewHolder;
            ImageView imageView2 = baseMaterialHolder2.coverImage;
            long duration2 = iAlbumItem.getDuration();
            Long l3 = this.activity.minDuration;
            Intrinsics.checkNotNull(l3);
            // Music and template covers stay dimmed even when they are long enough; other material
            // covers follow the duration rule alone.
            imageView2.setAlpha(duration2 >= l3.longValue() && !(viewHolder instanceof MusicHolder)
                    && !(viewHolder instanceof TemplateHolder) ? 1.0f : disabledAlpha);
        }
        // Returns true whatever alpha was applied, including for holder types that match no
        // branch.
        return true;
    }

    @Override
    public synchronized boolean isSelectable(IAlbumItem iAlbumItem) {
        if (iAlbumItem == null) {
            return false;
        }
        Number number = null;
        if (MaterialWarehouseActivity.PURPOSE_ENUM.MASK == this.activity.purpose) {
            // Mask mode accepts only resource types 1 and 2, regardless of item class or duration.
            if (iAlbumItem.getResourceType() != 1) {
                if (iAlbumItem.getResourceType() != 2) {
                    return false;
                }
            }
            return true;
        } else if ((iAlbumItem instanceof AlbumSticker) || (iAlbumItem instanceof AlbumEffect)) {
            return false;
        } else {
            MaterialWarehouseActivity materialWarehouseActivity = this.activity;
            Long l2 = materialWarehouseActivity.minDuration;
            if (l2 != null) {
                number = Long.valueOf(l2.longValue());
            }
            // With no minDuration set, no item is selectable outside mask mode.
            if (number == null) {
                return false;
            }
            if (iAlbumItem instanceof AlbumVideo) {
                AlbumVideo albumVideo = (AlbumVideo) iAlbumItem;
                long j2 = albumVideo.getDuration();
                Long l3 = materialWarehouseActivity.minDuration;
                Intrinsics.checkNotNull(l3);
                // Videos must be at least minDuration long: with 3000, a 2999 video is
                // rejected and a 3000 video accepted; non-videos pass.
                if (j2 < l3.longValue()) {
                    return false;
                }
            }
            // Non-video items pass here without any duration check.
            return true;
        }
    }

    @Override
    public boolean canSelectInAdapter(IAlbumItem iAlbumItem, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // Returns false for any item and adapter.
        return false;
    }

    @Override
    public long getDefaultId() {
        // The album click listener passes this -1 as the id argument of onItemPressed when this
        // filter is the adapter's checker.
        return -1L;
    }
}
