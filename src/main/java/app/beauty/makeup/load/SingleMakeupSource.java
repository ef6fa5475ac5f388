/*
 * Builds the effect list for one makeup type and passes it to the callback synchronously. Index 0
 * is a no-makeup entry for that type, followed by one SingleMakeupValueEffect per catalogue
 * makeup, in catalogue order. If the video already has a makeup of this type, the entry with the
 * same unique id is selected with the video's current value and the rest are reset to init.
 * Otherwise the no-makeup entry is selected and all entries are reset.
 */
package app.beauty.makeup.load;

import android.text.TextUtils;

import com.eltator.library.video.bean.beauty.Beauty;
import com.eltator.library.video.bean.beauty.SingleMakeup;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.NoMakeupValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeUpInfo;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeupValueEffect;

import app.core.VideoUtils;
import app.video.beauty.effect.BaseEffect;
import beauty.effect.VideoEffectLoader;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final  class SingleMakeupSource implements VideoEffectLoader {

    @Override
    public void cancel() {
    }

    @Override
    public void load(final Video video, final LoadCallback loadCallback) {
        Intrinsics.checkNotNullParameter(video, "video");
        Intrinsics.checkNotNullParameter(loadCallback, "callback");
        final ArrayList effects = new ArrayList();
        final String string = VideoUtils.sAppContext.getString(2131820883);
        Intrinsics.checkNotNullExpressionValue((Object)string, "sAppContext.getString(R.string.empty)");
        // Zero values; when applied, BeautyMakeupApply removes only this type, unless the type
        // equals "compose".
        effects.add(0, new NoMakeupValueEffect(2131231241, string, this.makeupInfo.getMakeupType(), 0.0f, 0.0f));
        final Iterator<SingleMakeup> makeupIterator = this.makeupInfo.getSingleMakeups().iterator();
        while (makeupIterator.hasNext()) {
            // Wraps the catalogue objects directly, whereas ComposeMakeupSource wraps clones.
            effects.add(new SingleMakeupValueEffect(makeupIterator.next()));
        }
        final Beauty beauty = video.getBeauty();
        Intrinsics.checkNotNullExpressionValue((Object)beauty, "video.beauty");
        if (beauty.hasMakeup(this.makeupInfo.getMakeupType())) {
            final SingleMakeup makeup = beauty.getMakeup(this.makeupInfo.getMakeupType());
            // The no-makeup entry stays unselected in this branch.
            for (final BaseEffect baseEffect : (ArrayList<BaseEffect>) effects) {
                if (baseEffect instanceof SingleMakeupValueEffect) {
                    final String uniqueId = makeup.getUniqueId();
                    final SingleMakeupValueEffect singleMakeupValueEffect = (SingleMakeupValueEffect)baseEffect;
                    if (TextUtils.equals((CharSequence)uniqueId, (CharSequence)singleMakeupValueEffect.getSingleMakeup().getUniqueId())) {
                        baseEffect.selectedEffect(true);
                        baseEffect.setCurrentEffectValue(makeup.getCurrentValue());
                        // Skips resetToInit so the restored value is kept; if ids repeat, every
                        // matching entry is selected.
                        continue;
                    }
                    singleMakeupValueEffect.resetToInit();
                }
            }
        }
        else {
            for (final BaseEffect effect : (ArrayList<BaseEffect>) effects) {
                if (effect instanceof NoMakeupValueEffect) {
                    effect.selectedEffect(true);
                }
                else {
                    if (!(effect instanceof SingleMakeupValueEffect)) {
                        continue;
                    }
                    ((SingleMakeupValueEffect)effect).resetToInit();
                }
            }
        }
        // Called on the caller's thread before load() returns.
        loadCallback.onSuccess(effects);
    }

    public SingleMakeupSource(SingleMakeUpInfo singleMakeUpInfo) {
        Intrinsics.checkNotNullParameter(singleMakeUpInfo, "singleMakeupInfo");
        this.makeupInfo = singleMakeUpInfo;
    }

    /**
     * Set once by the constructor; supplies both the makeup type and the catalogue.
     */
    public final SingleMakeUpInfo makeupInfo;
}
