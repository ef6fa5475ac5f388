package app.main;

import com.eltator.vanilla.activity.MainActivity;

import java.util.List;

/**
 * Fixes the parent's type argument to List<String>.
 */
public class StringListTypeToken extends g.h.b.t.a_2<List<String>> {
    public StringListTypeToken(MainActivity activity) {
        super();
    }
}
