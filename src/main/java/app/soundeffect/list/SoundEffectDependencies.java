/*
 * Holds a layer manager, a selector, an instruction holder, a layer holder and a downloader as
 * final references set only in the constructor. Keeping them in one object lets them be passed to
 * each presenter as a single argument.
 */
package app.soundeffect.list;

import app.editor.menu.PopLayerManager;

import app.soundeffect.list.download.InstructionHolder;
import app.soundeffect.list.download.LayerHolder;
import app.soundeffect.list.download.SoundEffectDownloader;
import app.soundeffect.list.selector.SoundEffectSelector;

/**
 * Bonds dependencies of child presenters.
 */
public final class SoundEffectDependencies {
    public final PopLayerManager layer;
    public final SoundEffectSelector selector;
    public final InstructionHolder applier;
    public final LayerHolder reporter;
    public final SoundEffectDownloader downloader;

    public SoundEffectDependencies(PopLayerManager layer, SoundEffectSelector selector, InstructionHolder applier,
            LayerHolder reporter, SoundEffectDownloader downloader) {
        this.layer = layer;
        this.selector = selector;
        this.applier = applier;
        this.reporter = reporter;
        this.downloader = downloader;
    }
}
