/*
 * Writes several kinds of values as key-value entries into a buffer sized by BlkvSizeCalculator,
 * then reads them back with the V1_1 reader. One byte array is shared by a write cursor and a
 * separate read cursor. The read loop takes one pair per reader call until no bytes remain, then
 * checks each key and value against what was written.
 */
package app.cache.meta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import blkv.value.BlkvSizeCalculator;

import com.bilibili.lib.blkv.internal.kv.LazyValue;
import com.bilibili.lib.blkv.internal.kv.ProtocolVersion;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import storage.blkv.ByteBuffersKt;
import storage.blkv.ByteCursor;

@RunWith(RobolectricTestRunner.class)
public class ValueWriterTest {

  /** Entries written in the key-value file format read back through the V1_1 reader, in exactly the counted size. */
  @Test
  public void entriesRoundTripInTheCountedSize() {
    // A LinkedHashMap keeps insertion order, so the write loop and the read loop meet the entries
    // in the same order.
    Map<String, LazyValue> pairs = new LinkedHashMap<>();
    // A character outside ASCII is part of the string that must round-trip within the counted
    // size.
    pairs.put("name", new LazyValue("clïp", null));
    pairs.put("count", new LazyValue(300, null));
    pairs.put("tags", new LazyValue(new String[] {"a", "bc"}, null));
    pairs.put("sizes", new LazyValue(Collections.singletonMap("w", 1.5f), null));
    // A null value must also be counted, written and read back, here as null.
    pairs.put("gone", new LazyValue(null, null));
    byte[] bytes = new byte[BlkvSizeCalculator.kvPairSize(pairs)];
    ByteCursor out = ByteBuffersKt.wrap(bytes, 0, bytes.length);
    for (Map.Entry<String, LazyValue> e : pairs.entrySet()) {
      ValueWriter.writeKV(out, e.getKey(), e.getValue());
    }
    // With no bytes left, kvPairSize matched exactly what the writeKV calls wrote.
    assertFalse(out.hasRemaining());

    ByteCursor in = ByteBuffersKt.wrap(bytes, 0, bytes.length);
    Map<String, Object> read = new LinkedHashMap<>();
    while (in.hasRemaining()) {
      // Each reader call takes one key and its value from the cursor and moves the cursor past
      // them.
      Pair<String, LazyValue> pair = ProtocolVersion.V1_1.getReader().invoke(in);
      read.put(pair.getFirst(), pair.getSecond().getValue());
    }
    assertEquals(pairs.keySet(), read.keySet());
    assertEquals("clïp", read.get("name"));
    assertEquals(300, read.get("count"));
    // The array comes back as an Object, so it is cast to compare it element by element.
    assertArrayEquals(new String[] {"a", "bc"}, (Object[]) read.get("tags"));
    assertEquals(Collections.singletonMap("w", 1.5f), read.get("sizes"));
    assertNull(read.get("gone"));
  }
}
