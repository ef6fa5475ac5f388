package g.p.k.i.c1.marker;

import kotlin.Metadata;

/**
 * Empty marker interface that gives implementers no members to provide.
 */
@Metadata

public abstract interface ProcessorMarker {
}
