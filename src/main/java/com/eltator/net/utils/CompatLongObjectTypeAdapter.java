/*
 * Gson type adapter that reads any JSON value into plain Java values: lists, insertion-ordered
 * maps, strings, booleans, null and numbers. It recurses into nested arrays and objects, and hands
 * writing to Gson's default Object adapter. Integers are read as Long so they are not turned into
 * Double.
 */
package com.eltator.net.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompatLongObjectTypeAdapter extends TypeAdapter<Object> {
    public final TypeAdapter<Object> delegate = new Gson().getAdapter(Object.class);

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        delegate.write(out, value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // peek only inspects the next token; each branch then consumes it.
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // A repeated key keeps its last value, since put overwrites the earlier one.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // nextString returns the number's literal text, so 9007199254740993 parses exactly
                // as a Long where a Double would round it.
                String number_s = in.nextString();

                // Numbers without a decimal point are kept as Long instead of Double
                int dot = number_s.indexOf('.');
                // A '.' selects Double: "3" becomes Long 3, "3.0" becomes Double 3.0. Text
                // without a dot that Long.parseLong rejects, such as "1e5", is read as
                // Double.
                if (dot != -1) {
                    return Double.parseDouble(number_s);
                }
                try {
                    // Integers outside the long range, such as 9223372036854775808, fail here and
                    // fall back to Double.
                    return Long.parseLong(number_s);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number_s);
                }
            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // Reached for tokens that cannot start a value, such as END_DOCUMENT.
                throw new IllegalStateException();
        }
    }
}
