/*
 * Gson type token carrying the generic type List<String>; the activity argument is ignored.
 */
package app.main;

import com.eltator.vanilla.activity.MainActivity;

import java.util.List;

public class StringListTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {
    public StringListTypeToken(MainActivity activity) {
        super();
    }
}
