/*
 * Maps a file laid out as one page-sized header followed by eight equal blocks, and at
 * construction sorts the blocks into the freeBlocks deque or hands them to blockConsumer. The
 * header ints at bytes 4 and 8 pick, in ring order, which blocks are free and which go to the
 * consumer. Each Block reads its own stored byte count from its block header.
 */
package app.log.meta;

import app.util.StringHelpers;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import storage.blkv.MapFilesKt;
import storage.blkv.MappedBuffer;
import storage.blkv.MappedFile;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;

public final class BlockStore {

  public BlockStore(File file, boolean alloc, final Function2<? super BlockStore, ? super Block, ? extends Future<?>> blockConsumer) {
    super();
    this.blockConsumer = (Function2<BlockStore, Block, Future<?>>) blockConsumer;
    MappedBuffer buffer;
    MappedFile mappedFile = MapFilesKt.openMapFile(file, false, 1, null);
    try {
      int size = mappedFile.getSize();

      // A file shorter than fileSize is grown to that length before mapping, so the mapped region
      // covers every block.
      if (size < fileSize) {
        mappedFile.allocate(size, fileSize - size, alloc);
      }
      buffer = MappedFile.map$default(mappedFile, 0, fileSize, false, 4, null);
    } catch (Throwable e) {
      if (mappedFile != null) {
        try {
          mappedFile.close();
        } catch (IOException ignored) {
        }
      }
      throw e;
    }
    // The buffer goes on being used after the file is closed here.
    try {
      mappedFile.close();
    } catch (IOException ignored) {
    }
    this.buffer = buffer;
    this.freeBlocks = new LinkedBlockingDeque<Block>();

    // HEADER is written at the start of the region on every open, after clear() and before the
    // indices at bytes 4 and 8 are read.
    buffer.clear().putBytes(HEADER);
    int firstBlock = buffer.getInt(4);
    if ((firstBlock < 0) || (MAX_BLOCKS <= firstBlock)) {
      firstBlock = 0;
    }
    int lastBlock = buffer.getInt(8);
    // An out-of-range last index falls back to the raw first index, or to 0; e.g. first 3 and last
    // 99 give last 3, so all blocks become free.
    if ((lastBlock < 0) || (MAX_BLOCKS <= lastBlock)) {
      lastBlock = buffer.getInt(4);
      if ((lastBlock < 0) || (MAX_BLOCKS <= lastBlock)) {
        lastBlock = 0;
      }
    }
    // Equal indices free all eight blocks in ring order from firstBlock; with firstBlock 5 the
    // order is 5, 6, 7, 0, 1, 2, 3, 4.
    if (firstBlock == lastBlock) {
      for (int i = 0; i < MAX_BLOCKS; i++) {
        int blockId = (i + firstBlock) % MAX_BLOCKS;
        int offset = headerSize + blockId * blockSize;
        Block block = new Block(blockId, offset, buffer);
        freeBlocks.offer(block);
      }
    } else {
      // blocks from the first up to (not including) the last are free,
      // the rest up to (not including) the first go to the consumer
      for (int i = firstBlock; i != lastBlock; i = (i + 1) % MAX_BLOCKS) {
        int offset = headerSize + i * blockSize;
        Block block = new Block(i, offset, buffer);
        freeBlocks.offer(block);
      }
      // With first 6 and last 2, blocks 6, 7, 0, 1 were queued free and blocks 2, 3, 4, 5 go to
      // blockConsumer in that order; the Future it returns is not kept.
      for (int i = lastBlock; i != firstBlock; i = (i + 1) % MAX_BLOCKS) {
        int offset = headerSize + i * blockSize;
        Block block = new Block(i, offset, buffer);
        this.blockConsumer.invoke(this, block);
      }
    }
  }
      public final Function2<BlockStore, Block, Future<?>> blockConsumer;
      public final MappedBuffer buffer;
      public final LinkedBlockingDeque<Block> freeBlocks;

      public static final byte[] HEADER;
      private static final int MAX_BLOCKS = 8;
      public static final Defaults DEFAULTS;
      public static final int headerSize;
      public static final int blockSize;
      public static final int fileSize;

      public static final class Defaults {
        public Defaults(DefaultConstructorMarker marker) {

        }

      }

      public static final class Block {

        /**
         * Each block starts with two ints, one set to 1 at offset and a byte count at offset+4, so
         * data begins 8 bytes in.
         */
        private static final int DATA_OFFSET = 8;

        public final int blockId;
        public final int offset;
        public final MappedBuffer buffer;
        public int remaining;

        public Block(int blockId, int offset, MappedBuffer buffer) {
          super();
          this.blockId = blockId;
          this.offset = offset;
          this.buffer = buffer;
          this.remaining = Block.DATA_OFFSET;

          // Building a Block writes to the mapped buffer: the first int is set to 1, and a count
          // outside 0..blockSize-8 is reset to 0.
          buffer.putIntAt(offset, 1);
          int bytesToWrite = buffer.getInt(offset + 4);
          if ((bytesToWrite < 0) || ((blockSize - DATA_OFFSET) < bytesToWrite)) {
            this.remaining = DATA_OFFSET;
            buffer.putIntAt(offset + 4, 0);
          } else {
            // A stored count of 100 gives remaining 108.
            remaining += bytesToWrite;
          }
        }

        @Override
        public String toString() {
          // Prints blockSize minus remaining, so a block with count 0 shows blockSize - 8.
          return StringHelpers.newBuilder("Block(id=").append(blockId).append(",remain=").append(blockSize - remaining).append(')').toString();
        }
      }

  static {
    HEADER = new byte[] {(byte)66,(byte)76, (byte)79, (byte)71};

    DEFAULTS = new Defaults(null);

    // With a 4096-byte page a block is 16384 bytes and the file is 4096 + 8 * 16384 = 135168
    // bytes.
    headerSize = MappedBuffer.getPageSize();
    blockSize = MappedBuffer.getPageSize() * 4;
    fileSize = headerSize + MAX_BLOCKS * blockSize;
  }
}
