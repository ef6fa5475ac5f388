package app.pridetor;

import java.util.List;

/**
 * Captures the generic type List&lt;String&gt;.
 */
public final class StringListTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {}
