package g.p.k.i.c1.reverse;

import kotlin.Metadata;

/**
 * Self-typed marker so that listeners receive the concrete processor type.
 */
@Metadata

public abstract interface Processor<T extends Processor<T>> {
}
