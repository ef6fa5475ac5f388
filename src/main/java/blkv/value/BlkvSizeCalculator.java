/*
 * Estimates the serialized byte size of key-value data. Each value is counted as one leading byte,
 * a varint length or count where its size varies, and its payload. valueSize dispatches on the
 * runtime type and recurses through arrays, sets and maps, sizing nested containers element by
 * element. An unsupported type throws IllegalArgumentException. kvPairSize sums keys and values
 * over a whole map.
 */
package blkv.value;

import com.bilibili.lib.blkv.internal.kv.LazyValue;

import blkv.log.BlkvLogger;
import blkv.log.DefaultBlkvLogger;
import app.util.AppVersionHelper;

import java.util.Map;
import java.util.Set;

public final class BlkvSizeCalculator {

    public static final BlkvLogger blkvLogger = new DefaultBlkvLogger("BLKV");

    public static int kvPairSize(Map<String, LazyValue> kvPairs) {
        int size = 0;
        for (Map.Entry<String, LazyValue> kv : kvPairs.entrySet()) {

            String key = kv.getKey();
            int keySize = AppVersionHelper.utf8Size(key);
            // Keys carry no leading byte. If utf8Size reports 2 for key "ab", the key costs 1 + 2
            // = 3.
            int keySizeNoTag = varintSize(keySize) + keySize;

            LazyValue v = kv.getValue();
            int valueSizeNoTag = BlkvSizeCalculator.valueSize(v.getValue());
            // Each value is prefixed by the varint of its own size. An Integer (size 5) adds 1 + 5
            // = 6, so "ab" mapped to an Integer totals 9.
            size += keySizeNoTag + varintSize(valueSizeNoTag) + valueSizeNoTag;

        }
        return size;
    }

    /**
     * Counts the 7-bit groups the value needs. 100 fits in 1 byte. 300 fails the 0xffffff80 mask
     * but passes 0xffffc000, so it takes 2. Any negative int sets the top bits and takes 5.
     */
    public static int varintSize(int str) {
        if ((str & 0xffffff80) == 0) {
            return 1;
        } else if ((str & 0xffffc000) == 0) {
            return 2;
        } else if ((str & 0xffe00000) == 0) {
            return 3;
        } else {
            return (str & 0xf0000000) == 0 ? 4 : 5;
        }
    }

    public static int setValueSize(Set<?> set) {
        int size = 1;
        size += varintSize(set.size());

        for (Object remoteSize : set) {
            size += valueSize(remoteSize);
        }

        return size;
    }

    public static int arrayValueSize(Object[] array) {
        int size = 1;
        size += varintSize(array.length);

        for (Object item : array) {
            size += valueSize(item);
        }

        return size;
    }

    /**
     * Unlike arrayValueSize, elements get no leading byte of their own, only a varint length plus
     * their UTF-8 size. So {"a","bc"} gives 1 + 1 + 2 + 3 = 7.
     */
    public static int stringArraySize(String[] array) {
        int size = 1;
        size += varintSize(array.length);

        for (String item : array) {
            int length = AppVersionHelper.utf8Size(item);
            size += varintSize(length) + length;
        }

        return size;
    }

    public static int valueSize(Object value) {
        if (value == null) {
            // Null still costs its leading byte.
            return 1;
        } else if (value instanceof String) {
            int length = AppVersionHelper.utf8Size((String) value);
            return 1 + varintSize(length) + length;
        } else if (value instanceof Integer) {
            // Fixed-width values cost one leading byte plus their width: 4 for int and float, 8
            // for long and double, 2 for short and char, 1 for byte and boolean.
            return 5;

        } else if (value instanceof Boolean) {
            return 2;
        } else if (value instanceof Byte) {
            return 2;
        } else if (value instanceof Short) {
            return 3;
        } else if (value instanceof Long) {
            return 9;
        } else if (value instanceof Float) {
            return 5;
        } else if (value instanceof Double) {
            return 9;
        } else if (value instanceof Character) {
            return 3;
        } else if (value instanceof int[]) {
            // Primitive arrays add a varint count plus the element width times the length, so an
            // int[3] is 1 + 1 + 12 = 14.
            return 1 + varintSize(((int[]) value).length)
                    + 4 * ((int[]) value).length;

        } else if (value instanceof boolean[]) {
            return 1 + varintSize(((boolean[]) value).length)
                    + 1 * ((boolean[]) value).length;
        } else if (value instanceof byte[]) {
            return 1 + varintSize(((byte[]) value).length)
                    + 1 * ((byte[]) value).length;
        } else if (value instanceof short[]) {
            return 1 + varintSize(((short[]) value).length)
                    + 2 * ((short[]) value).length;

        } else if (value instanceof long[]) {
            return 1 + varintSize(((long[]) value).length)
                    + 8 * ((long[]) value).length;

        } else if (value instanceof float[]) {
            return 1 + varintSize(((float[]) value).length)
                    + 4 * ((float[]) value).length;

        } else if (value instanceof double[]) {
            return 1 + varintSize(((double[]) value).length)
                    + 8 * ((double[]) value).length;

        } else if (value instanceof char[]) {
            return 1 + varintSize(((char[]) value).length)
                    + 2 * ((char[]) value).length;

        } else if (value instanceof Object[]) {
            // Only arrays whose component type is exactly String take the string-array layout. An
            // Object[] that holds strings is sized element by element, with a leading byte for
            // each.
            if (((Object[]) value).getClass().getComponentType().equals(String.class)) {
                return stringArraySize((String[]) value);
            }
            return arrayValueSize((Object[]) value);
        } else if (value instanceof Set) {
            return setValueSize((Set<?>) value);
        } else if (value instanceof Map) {
            return mapValueSize((Map<?, ?>) value);
        } else {
           throw new IllegalArgumentException("Unsupported type: " + value.getClass().getName());
        }
    }

    public static int mapValueSize(Map<?, ?> map) {
        int size = 1;
        size += varintSize(map.size());

        for (Map.Entry<?, ?> entry : map.entrySet()) {
            size += valueSize(entry.getKey()) + valueSize(entry.getValue());
        }

        return size;
    }
}
