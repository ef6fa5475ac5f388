package app.cache.meta;

import app.util.AppVersionHelper;

import com.bilibili.lib.blkv.internal.kv.ProtocolVersion;

import kotlin.jvm.internal.Intrinsics;

import storage.blkv.ByteCursor;

/**
 * The meta info. For now, it contains protocol version, freshness, limit size and the actual size.
 *
 * @property protocol the protocol version.
 * @property freshness the freshness of the file.
 * @property limit the expected file size.
 * @property size the actual data size.
 */
public final class MetaInfo {
  public ProtocolVersion protocol;

  public long freshness;

  public int limit;

  public int size;

  /**
   * Fixed header offsets: freshness is the 8 bytes at 8, limit goes to 16, size to 20. Bytes 0 to
   * 7 are written only on a whole-file write.
   */
  public void write(ByteCursor buffer, boolean wholeFile) {
    Intrinsics.checkParameterIsNotNull(buffer, "buffer");
    // The recomputed freshness is kept on this object as well, because isStale compares against
    // it.
    this.freshness = AppVersionHelper.nextFreshness(this.freshness, wholeFile);
    buffer.putLongAt(8, this.freshness);
    buffer.putIntAt(16, this.limit);
    buffer.putIntAt(20, this.size);
    if (wholeFile) {
      // Only a whole-file write stamps the header tag and V1_1 and updates protocol to match.
      buffer.putIntAt(0, AppVersionHelper.MAGIC);
      ProtocolVersion v1_1 = ProtocolVersion.V1_1;
      buffer.putIntAt(4, v1_1.getVer());
      this.protocol = v1_1;
    }
  }

  public boolean isStale(ByteCursor buffer) {
    Intrinsics.checkParameterIsNotNull(buffer, "buffer");
    // Stale when another writer has changed the freshness since this instance last wrote or read
    // it.
    return this.freshness != buffer.getLongAt(8);
  }

  public MetaInfo(ProtocolVersion protocol, long freshness, int limit, int size) {
    Intrinsics.checkParameterIsNotNull(protocol, "protocol");
      this.protocol = protocol;
      this.freshness = freshness;
      this.limit = limit;
      this.size = size;
  }

  /**
   * Applies the defaults for the arguments flagged in mask: bit 1 for the protocol, bit 4 for the limit.
   */
  public MetaInfo(ProtocolVersion protocol, long freshness, int limit, int size, int mask) {
      ProtocolVersion actualProtocol;
      if ((mask & 1) != 0) {
        actualProtocol = ProtocolVersion.V1_1;
      } else {
        actualProtocol = protocol;
      }
      Intrinsics.checkParameterIsNotNull(actualProtocol, "protocol");
      // Mask bits 2 and 8 are ignored, so freshness and size are always taken as passed.
      int actualLimit = (mask & 4) != 0 ? 28 : limit;
      this.protocol = actualProtocol;
      this.freshness = freshness;
      this.limit = actualLimit;
      this.size = size;
  }

  @Override
  public String toString() {
    // Freshness prints as two hex halves, with the top bit of each masked off. For example,
    // 0x0000000500000003 prints as "5 3".
    return "MetaInfo(protocol=" + this.protocol + ", " +
            "freshness: " + Long.toString((this.freshness & 0x7fffffff00000000L) >>> 32, 16) + ' ' +
            Long.toString(this.freshness & 0x7fffffffL, 16) + ", " +
            "limit=" + this.limit + ", " +
            "size=" + this.size + ')';
  }
}
