package beauty.effect;

import kotlin.Metadata;

/**
 * A beauty panel that also takes its own effect callbacks.
 */
@Metadata
public interface BeautyEffectView extends  BeautyPanel, BeautyEffectCallback {

}
