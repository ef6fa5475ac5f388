/*
 * Writes the makeup effects chosen in the editor into a video clip's Beauty and pushes the result
 * to playback. adjustToClip walks the effect list in order: a no-makeup effect removes one makeup
 * type or all of them, a single effect adds or replaces one makeup, and a compose effect replaces
 * everything with its own set. Afterwards, every presenter from instruction.asList() reapplies the
 * beauty, and confirmAll additionally calls confirmBeautyAll on the presenter.
 */
package app.beauty.makeup.apply;

import android.text.TextUtils;

import com.eltator.library.video.bean.beauty.SingleMakeup;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.ComposeMakeupValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.NoMakeupValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeupValueEffect;

import app.log.AppLog;
import app.video.beauty.effect.BaseEffect;
import app.video.edit.action.VideoEditPresenter;
import beauty.effect.BeautyAutoAdjuster;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final  class BeautyMakeupApply implements BeautyAutoAdjuster {
    /**
     * Its asList() yields the presenters whose playback controllers receive the updated beauty.
     */
    public final VideoEditPresenter instruction;

    @Override
    public void autoAdjust(final Clip clip, final List<? extends BaseEffect> list, final Function1<? super List<? extends Clip>, Unit> callback) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        Intrinsics.checkNotNullParameter(list, "effect");
        Video video;
        if (clip instanceof Video) {
            video = (Video)clip;
        }
        else {
            video = null;
        }
    }

    @Override
    public void adjustToClip(final Clip clip, final List<? extends BaseEffect> list, final boolean confirmAll, final Function1<? super Clip, Unit> callback) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        Intrinsics.checkNotNullParameter(list, "effect");
        Video video;
        if (clip instanceof Video) {
            video = (Video)clip;
        }
        else {
            video = null;
        }
        // Only Video clips carry a Beauty; for any other clip type nothing is applied or logged.
        if (video == null) {
            return;
        }
        // Effects apply in list order, so a compose effect, or a "compose" no-makeup effect, later
        // in the list wipes the single makeups applied before it.
        for (final BaseEffect baseEffect : list) {
            if (baseEffect instanceof NoMakeupValueEffect) {
                final NoMakeupValueEffect valueEffect = (NoMakeupValueEffect)baseEffect;
                // The "compose" type clears every makeup; any other type removes only the makeup
                // of that type.
                if (TextUtils.equals((CharSequence)"compose", (CharSequence)valueEffect.getMakeupType())) {
                    video.getBeauty().clearMakeups();
                }
                else {
                    video.getBeauty().removeMakeup(valueEffect.getMakeupType());
                }
            }
            else {
                if (baseEffect instanceof SingleMakeupValueEffect) {
                    // The applied strength is written into the clone, not into the SingleMakeup
                    // object held by the effect.
                    final float applyEffectValue = baseEffect.getApplyEffectValue();
                    final SingleMakeup clone = ((SingleMakeupValueEffect)baseEffect).getSingleMakeup().clone();
                    clone.setCurrentValue(applyEffectValue);
                    Intrinsics.checkNotNullExpressionValue((Object)clone, "valueEffect.singleMakeup.clone().apply {\n                        currentValue = effectValue\n                    }");
                    video.getBeauty().addOrReplaceMakeup(clone);
                }
                else {
                    // Any other BaseEffect kind is ignored.
                    if (!(baseEffect instanceof ComposeMakeupValueEffect)) {
                        continue;
                    }
                    // Clearing first drops makeups left by earlier picks. uniqueId and
                    // composeStrength record which set is active; ComposeMakeupSource compares
                    // that id and restores that strength when it rebuilds its list.
                    video.getBeauty().clearMakeups();
                    video.getBeauty().setUniqueId(((ComposeMakeupValueEffect)baseEffect).getComposeMakeup().getUniqueId());
                    video.getBeauty().setComposeStrength(baseEffect.getApplyEffectValue());
                    final Iterator<SingleMakeupValueEffect> makeupIterator = ((ComposeMakeupValueEffect)baseEffect).getSingleMakeupVes().iterator();
                    while (makeupIterator.hasNext()) {
                        final SingleMakeupValueEffect makeupEffect = makeupIterator.next();
                        final SingleMakeup makeupClone = makeupEffect.getSingleMakeup().clone();
                        // Each part keeps its own applied value; the compose strength is stored
                        // separately and is not multiplied in here.
                        makeupClone.setCurrentValue(makeupEffect.getApplyEffectValue());
                        Intrinsics.checkNotNullExpressionValue((Object)makeupClone, "it.singleMakeup.clone().apply {\n                            currentValue = it.getApplyEffectValue()\n                        }");
                        video.getBeauty().addOrReplaceMakeup(makeupClone);
                    }
                }
            }
        }
        // Every presenter's playback controller reapplies the changed beauty of this video.
        final Iterable<VideoEditPresenter> impls = this.instruction.asList();
        Intrinsics.checkNotNullExpressionValue((Object)impls, "instruction.impls");
        final Iterator<VideoEditPresenter> implIterator = impls.iterator();
        while (implIterator.hasNext()) {
            implIterator.next().getPlaybackController().applyBeauty(video);
        }
        if (confirmAll) {
            BackgroundInstructionKt.confirmBeautyAll(this.instruction);
        }
        AppLog.infoAll("BeautyMakeupApply", Intrinsics.stringPlus("video makeup = ", video.getBeauty()));
    }

    @Override
    public void release() {
    }

    public BeautyMakeupApply(final VideoEditPresenter instruction) {
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        this.instruction = instruction;
    }
}
