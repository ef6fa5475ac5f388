/*
 * Immutable bundle of the four collaborators a video effect page uses: a downloader, an applier, a
 * menu item list passed as the selector, and an instruction layer pair passed as the reporter. The
 * constructor rejects a null for any of them, so every field is non-null once the object exists.
 */
package app.videoeffect.menu.pager;

import app.videoeffect.menu.pager.applier.VideoEffectApplier;
import app.video.effect.instruction.InstructionLayerPair;
import app.video.effect.menu.VideoEffectMenuItemList;

import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.dowloader.VideoEffectDownloader;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEffectDependencies {
    public final VideoEffectDownloader downloader;
    public final VideoEffectApplier applier;
    public final VideoEffectMenuItemList selector;
    public final InstructionLayerPair reporter;

    /**
     * The null-check messages use the field names, not the parameter names.
     */
    public VideoEffectDependencies(VideoEffectDownloader videoEffectDownloader, VideoEffectApplier videoEffectApplier, VideoEffectMenuItemList videoEffectMenuItemList, InstructionLayerPair instructionLayerPair) {
        Intrinsics.checkNotNullParameter(videoEffectDownloader, "downloader");
        Intrinsics.checkNotNullParameter(videoEffectApplier, "applier");
        Intrinsics.checkNotNullParameter(videoEffectMenuItemList, "selector");
        Intrinsics.checkNotNullParameter(instructionLayerPair, "reporter");
        this.downloader = videoEffectDownloader;
        this.applier = videoEffectApplier;
        this.selector = videoEffectMenuItemList;
        this.reporter = instructionLayerPair;
    }
}
