package app.dex;

import i.s.b.m_2;
import i.s.b.r_2;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ValueHolder<T> implements Holder<T> {
    public static final Companion Companion = new Companion(null);
    public T value;
    /**
     * Because it is static, one insertion-ordered set is shared by all instances.
     */
    public static Set<String> registry = new LinkedHashSet<>();

    /**
     * clazz is handed to r_2.e and not stored; value starts as null.
     */
    public ValueHolder(Class<?> clazz) {
        r_2.e(clazz, "clazz");
    }

    public static final class Companion {
        public Companion(m_2 marker) {
        }
    }
}
