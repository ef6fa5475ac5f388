/*
 * Callback contract for per-item play, download and delete; ItemActionClickListener reaches
 * onDownload through the adapter's listener, and every method takes the item with its row
 * position.
 */
package app.soundeffect.category;

import androidx.annotation.NonNull;

import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

public interface SoundEffectCategoryActions {
    void onPlay(@NonNull SoundEffectCategory itemBean, int position);

    void onDownload(@NonNull SoundEffectCategory itemBean, int position);

    void onDelete(@NonNull SoundEffectCategory itemBean, int position);

}
