/*
 * Defines stored values and their factory. create wraps a Java value in the matching BlkvValue
 * subtype, giving each fixed type its payload width in bytes. readValue reads an int tag from a
 * ByteCursor and rebuilds the value. Strings and string sets decode themselves from the cursor,
 * while the fixed types read their payload here and then go through create.
 */
package blkv.value;

import com.bilibili.lib.blkv.internal.StringSetValue;
import com.bilibili.lib.blkv.internal.StringValue;

import kotlin.Unit;
import storage.blkv.ByteCursor;

import java.util.Set;

public interface BlkvValue {


    final class ValueFactory {
        public static final ValueFactory INSTANCE = new ValueFactory();

        /**
         * Creates [BlkvValue] object from supported primitive types, Set<String> and Unit
         */
        public static BlkvValue create(ValueFactory factory, Object value, int capacity, int defaultMask) {
            // Bit 2 of defaultMask discards the requested capacity and passes -1 to string and set
            // values instead.
            if ((defaultMask & 2) != 0) {
                capacity = -1;
            }
            if (value instanceof String) {
                return new StringValue((String) value, capacity);
            } else if (value instanceof Integer) {
                return new IntValue(4, value);
            } else if (value instanceof Boolean) {
                return new BooleanValue(1, value);
            } else if (value instanceof Long) {
                return new LongValue(8, value);
            } else if (value instanceof Float) {
                return new FloatValue(4, value);
            } else if (value instanceof Set) {
                // Any Set is accepted and cast to Set<String> without its elements being checked.
                return new StringSetValue((Set<String>) value, capacity);
            } else if (value instanceof Unit){
                return new UnitValue(0,Unit.INSTANCE);
            }
            // A null value matches no branch and fails at getClass with a NullPointerException
            // instead.
            throw new IllegalStateException("Unsupported Type: " +  value.getClass().toString());
        }

        /**
         * Creates [BlkvValue] object from its [buffer] representation
         */
        public final BlkvValue readValue(ByteCursor buffer) {
            int tag = buffer.readInt();
            Object value;
            // Tags 64 and 65 let the value classes read their own payload; the other known tags
            // read a primitive here, and any unknown tag throws.
            switch (tag) {
                case 64: {
                    return new StringValue(buffer);
                }
                case 65: {
                    return new StringSetValue(buffer);
                }
                case 1: {
                    value = Unit.INSTANCE;
                    break;
                }
                case 32: {
                    value = buffer.readInt();
                    break;
                }
                case 33: {
                    value = buffer.readBoolean();
                    break;
                }
                case 34: {
                    value = buffer.readLong();
                    break;
                }
                case 35: {
                    value = buffer.readFloat();
                    break;
                }
                default: {
                    throw new IllegalArgumentException(
                            "Unknown tag " + tag
                    );
                }
            }
            // Mask 2 forces the capacity to -1, but only fixed types and Unit reach create from
            // here.
            return create(this, value, 0, 2);
        }
    }

    Object getValue();
}
