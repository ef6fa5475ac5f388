package app.pridetor;

import java.util.List;

/**
 * Captures the generic type List&lt;String&gt;.
 */
@i.c_2
public final class StringListTypeToken extends g.h.b.t.a_2<List<String>> {}
