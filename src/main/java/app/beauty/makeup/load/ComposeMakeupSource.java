/*
 * Builds the list of compose makeup effects for a video and passes it to the callback
 * synchronously. Index 0 is a no-makeup entry, followed by one ComposeMakeupValueEffect per
 * Compose in the compose info. Each compose's parts are resolved by unique id against the single
 * makeup catalogue, cloned, and given the reference's initial value. Finally, the entry matching
 * the video's current beauty is selected and its stored strength is restored.
 */
package app.beauty.makeup.load;

import android.text.TextUtils;

import com.eltator.library.video.bean.beauty.SingleMakeup;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.BeautyMakeupInfoWrap;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.Compose;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.ComposeMakeupInfo;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.ComposeMakeupValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.NoMakeupValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeUpInfo;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeupRef;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeupValueEffect;

import app.core.VideoUtils;
import app.video.beauty.effect.BaseEffect;
import beauty.effect.VideoEffectLoader;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final  class ComposeMakeupSource implements VideoEffectLoader {
    /**
     * Both fields are taken from the same BeautyMakeupInfoWrap at construction.
     */
    public final ComposeMakeupInfo composeInfo;
    /**
     * Catalogue against which compose references are resolved by unique id.
     */
    public final List<SingleMakeUpInfo> singleMakeups;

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
        // The no-makeup entry carries the compose info's makeup type and zero values;
        // BeautyMakeupApply clears all makeups when that type equals "compose".
        effects.add(0, new NoMakeupValueEffect(2131231241, string, this.composeInfo.getMakeupType(), 0.0f, 0.0f));
        for (final Compose compose : this.composeInfo.getComposes()) {
            final ComposeMakeupValueEffect composeMakeupValueEffect = new ComposeMakeupValueEffect(compose);
            // Reference order sets the part order; a reference with no catalogue match is dropped
            // without error.
            final Iterator<SingleMakeupRef> refIterator = compose.getSingleMakeups().iterator();
            while (refIterator.hasNext()) {
                final SingleMakeupRef singleMakeupRef = refIterator.next();
                // Scans each info's makeups in order and stops at the first id match, so a
                // duplicate id in a later info is never used.
                final Iterator<SingleMakeUpInfo> infoIterator = this.singleMakeups.iterator();
                SingleMakeup matched;
                // Find the first single makeup whose id matches the reference and clone it
                while (true) {
                    // Reset on each pass, so running out of infos leaves it null.
                    matched = null;
                    if (!infoIterator.hasNext()) {
                        break;
                    }
                    final Iterator<SingleMakeup> makeupIterator = infoIterator.next().getSingleMakeups().iterator();
                    while (makeupIterator.hasNext()) {
                        final SingleMakeup singleMakeup = makeupIterator.next();
                        if (TextUtils.equals((CharSequence)singleMakeup.getUniqueId(), (CharSequence)singleMakeupRef.getUniqueId())) {
                            // The reference's init value goes on the clone rather than on the
                            // catalogue object, which other composes may also reference.
                            matched = singleMakeup.clone();
                            Intrinsics.checkNotNullExpressionValue((Object)matched, "singleMakeup.clone()");
                            matched.setInitValue(singleMakeupRef.getInitValue());
                            break;
                        }
                    }
                    if (matched != null) {
                        break;
                    }
                }
                if (matched != null) {
                    final SingleMakeupValueEffect makeupEffect = new SingleMakeupValueEffect(matched);
                    // Each part starts at its init value.
                    makeupEffect.resetToInit();
                    composeMakeupValueEffect.getSingleMakeupVes().add(makeupEffect);
                }
            }
            effects.add(composeMakeupValueEffect);
        }
        // With no makeup on the video, the no-makeup entry is selected and the compose entries
        // keep their default values.
        if (video.getBeauty().isMakeupEmpty()) {
            ((BaseEffect) effects.get(0)).selectedEffect(true);
        }
        else {
            // Otherwise every compose whose id equals the beauty's uniqueId is selected and gets
            // the saved compose strength; if none matches, nothing is selected.
            for (final BaseEffect baseEffect : (ArrayList<BaseEffect>) effects) {
                if (baseEffect instanceof ComposeMakeupValueEffect && TextUtils.equals((CharSequence)((ComposeMakeupValueEffect)baseEffect).getComposeMakeup().getUniqueId(), (CharSequence)video.getBeauty().getUniqueId())) {
                    baseEffect.setCurrentEffectValue(video.getBeauty().getComposeStrength());
                    baseEffect.selectedEffect(true);
                }
            }
        }
        // Called on the caller's thread before load() returns.
        loadCallback.onSuccess(effects);
    }

    public ComposeMakeupSource(final BeautyMakeupInfoWrap beautyMakeupInfoWrap) {
        Intrinsics.checkNotNullParameter(beautyMakeupInfoWrap, "infoWrap");
        this.composeInfo = beautyMakeupInfoWrap.getComposeMakeups();
        this.singleMakeups = beautyMakeupInfoWrap.getSingleMakeups();
    }
}
