/*
 * Turns a segmentation buffer of four bytes per pixel into one description per byte-0 value, and
 * paints those values as colored bitmaps. calculateDesc groups pixels by byte 0. A row pass and a
 * column pass record each region's bounds and each pixel's place in its horizontal and vertical
 * runs. Pixels are then scored by those places, and each region gets a central pixel. renderAll
 * uses the resulting map to paint every region, and renderInstance paints a single one. The
 * regions and outside fields hold data only during one calculateDesc call.
 */
package app.panoramic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import versa.seg.log.Benchmark;
import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.pool.bean.Shape;
import versa.recognize.pool.panoramic.PanoramicInstance;
import versa.recognize.pool.tracking3d.InstanceDesc;

/**
 * 全景语义
 */

public class PanoramicDescriber {

    /**
     * Indexed by byte-0 value 0..14. Each calculateDesc call replaces it at the start and sets it
     * to null at the end. regionAt creates entries lazily, so a null entry means no pixel carried
     * that value.
     */
    public Region2[] regions;

    /**
     * Per-call region for pixels whose byte 0 lies outside 0..14. It is not in the table, so it
     * is never described.
     */
    public Region2 outside;

    public static class Region2 {
        /**
         * 最佳得分
         */
        public float bestScore = 0;
        /**
         * Data positions (y * width + x) tied at bestScore. Scores are never negative and
         * bestScore starts at 0, so a region whose pixels all score 0 keeps every one of them
         * here.
         */
        public final LinkedList<Integer> bestPixels = new LinkedList<>();
        /**
         * 最佳中心像素点
         */
        public Point centralPoint;
        /**
         * left and top are inclusive minimums. right and bottom are exclusive maximums, because
         * extendRight and extendBottom receive the index just past a run. All four stay null until
         * the first run.
         */
        public Integer left;
        public Integer right;
        public Integer top;
        public Integer bottom;
        /**
         * One byte per image pixel, allocated at the region's first pixel in the scoring loop.
         * Member pixels are set to -1 and all others stay 0.
         */
        public byte[] mask = null;
        public int pixelCount = 0;

        /**
         * 区域标签
         */
        public int label;

        public static void extendRight(Region2 region, int x) {
            if (region.right == null) {
                region.right = x;
            } else {
                region.right = Math.max(x, region.right);
            }
        }

        public static void extendBottom(Region2 region, int y) {
            if (region.bottom == null) {
                region.bottom = y;
            } else {
                region.bottom = Math.max(y, region.bottom);
            }
        }


        @Override
        public String toString() {
            return "Instance{" +
                    "mLeft=" + left +
                    ", mRight=" + right +
                    ", mTop=" + top +
                    ", mBottom=" + bottom +
                    ", centralPoint=("+centralPoint.x+", "+centralPoint.y+ ")"+
                    ", label="+label+
                    '}';
        }
    }

    public static final int[] palette = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    /**
     * data must hold exactly width * height pixels of four bytes: byte 0 selects the region and
     * byte 3 supplies the label. Only table regions whose chosen instance passes the range check
     * produce an entry, so pixels counted in outside never do.
     */
    public HashMap<PanoramicInstance, InstanceDesc> calculateDesc(final byte[] data, final int width, final int height, final int[] colors) {
        Benchmark.start("panoramic calculate desc");
        regions = new Region2[15];
        outside = new Region2();
        if (data.length != width * height * 4) {
            throw new IllegalArgumentException("数据长度不匹配");
        }
        final int dataSize = width * height;
        // For each pixel, hRemain counts the pixels of its horizontal run that lie before it, and
        // hOffset counts those from it to the run's end, inclusive. vRemain and vOffset do the
        // same for the vertical run.
        final int[] hRemain = new int[dataSize];
        final int[] hOffset = new int[dataSize];
        final int[] vRemain = new int[dataSize];
        final int[] vOffset = new int[dataSize];

        //build label area surround box
        {
            byte lastValue;
            int sameCount = -1;
            for (int y = 0; y < height; y++) {
                lastValue = -1;
                for (int x = 0; x < width; x++) {
                    int dataPosition = y * width + x;
                    byte currentValue = data[dataPosition * 4];
                    if (currentValue == lastValue) {
                        sameCount++;
                        continue;
                    }
                    // A run has just ended. The previous value's region extends right to x, and
                    // the run's pixels get their positions: a run of 5 gets hRemain 0,1,2,3,4 and
                    // hOffset 5,4,3,2,1, with products 0,4,6,6,4. Mid-row runs of a negative byte
                    // skip this step, so their entries stay 0.
                    if (lastValue >= 0) {
                        Region2.extendRight(regionAt(lastValue), x);
                        int theSameCount = sameCount;
                        while (theSameCount-- > 0) {
                            int v = (x - 1) - theSameCount;
                            hRemain[v + y * width] = sameCount - theSameCount - 1;
                            hOffset[v + y * width] = theSameCount + 1;
                        }
                    }
                    Region2 theRegion = regionAt(currentValue);
                    theRegion.left = theRegion.left == null ? x : Math.min(x, theRegion.left);
                    sameCount = 1;
                    lastValue = currentValue;
                }
                // Closes the row's last run, which no change of value ends, by extending it to
                // width and filling in its positions.
                Region2.extendRight(regionAt(lastValue), width);
                int theSameCount = sameCount;
                while (theSameCount-- > 0) {
                    int v = (width - 1) - theSameCount;
                    hRemain[v + y * width] = sameCount - theSameCount - 1;
                    hOffset[v + y * width] = theSameCount + 1;
                }
            }
            // Repeats the row logic down each column, filling top, bottom, vRemain and vOffset.
            for (int x = 0; x < width; x++) {
                lastValue = -1;
                for (int y = 0; y < height; y++) {
                    int dataPosition = y * width + x;
                    byte currentValue = data[dataPosition * 4];
                    if (currentValue == lastValue) {
                        sameCount++;
                        continue;
                    }
                    if (lastValue >= 0) {
                        Region2.extendBottom(regionAt(lastValue), y);
                        int theSameCount = sameCount;
                        while (theSameCount-- > 0) {
                            int v = (y - 1) - theSameCount;
                            vRemain[x + v * width] = sameCount - theSameCount - 1;
                            vOffset[x + v * width] = theSameCount + 1;
                        }
                    }
                    Region2 theRegion = regionAt(currentValue);
                    theRegion.top = theRegion.top == null ? y : Math.min(y, theRegion.top);
                    sameCount = 1;
                    lastValue = currentValue;
                }
                Region2.extendBottom(regionAt(lastValue), height);
                int theSameCount = sameCount;
                while (theSameCount-- > 0) {
                    int v = (height - 1) - theSameCount;
                    vRemain[x + v * width] = sameCount - theSameCount - 1;
                    vOffset[x + v * width] = theSameCount + 1;
                }
            }
        }

        // Scores each pixel by the sum of its two run products. The middle pixel of a 5-wide
        // horizontal run that is also the middle of a 3-tall vertical run scores 6 + 1*2 = 8.
        // Pixels whose value falls outside the table fill the outside region's mask and count.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int dataPosition = y * width + x;
                byte diskValue = data[dataPosition * 4];
                int vardistance = vRemain[dataPosition] * vOffset[dataPosition];
                float score = hRemain[dataPosition] * hOffset[dataPosition] +
                        vardistance;
                Region2 theRegion = this.regionAt(diskValue);
                if (theRegion.mask == null) {
                    theRegion.mask = new byte[dataSize];
                }
                if (dataPosition < 0 || dataPosition > theRegion.mask.length) {
                    throw new IllegalArgumentException("dataPosition:" + dataPosition);
                }
                theRegion.mask[dataPosition] = -1;
                theRegion.pixelCount++;
                // A strictly higher score restarts the list, while an equal score appends to it,
                // so tied pixels stay in scan order.
                if (score > theRegion.bestScore) {
                    theRegion.bestScore = score;
                    theRegion.bestPixels.clear();
                    theRegion.bestPixels.add(dataPosition);
                } else if (score == theRegion.bestScore) {
                    theRegion.bestPixels.add(dataPosition);
                }
            }
        }

        // One counter per label value 0..16, each starting at 1, so the nth kept region with a
        // given label gets index n.
        int[] indexCounters = new int[17];
        Arrays.fill(indexCounters, 1);
        int colorIndex = 0;
        final HashMap<PanoramicInstance, InstanceDesc> resultMap = new HashMap<>();
        for (Region2 region2 : regions) {
            if (region2 == null) {
                continue;
            }
            final float regionCenterX = (region2.left + region2.right) / 2f;
            final float regionCenterY = (region2.top + region2.bottom) / 2f;
            PanoramicInstance instance = null;
            float cDist = 0f;
            for (int dataPosition : region2.bestPixels) {
                int py = dataPosition / width;
                int px = dataPosition - py * width;
                float dx = px - regionCenterX;
                float dy = py - regionCenterY;
                float d2 = dx * dx + dy * dy;
                // Keeps the best pixel nearest the bounding-box center by squared distance; the
                // center uses the exclusive right and bottom, so left 10 and right 30 give 20. On
                // a tie the earlier pixel wins. The winner supplies centralPoint, the label from
                // byte 3 and the instance from byte 0.
                if (instance == null || cDist > d2) {
                    region2.centralPoint = new Point(px, py);
                    region2.label = data[dataPosition * 4 + 3];
                    instance = new PanoramicInstance(data[dataPosition * 4]);
                    cDist = d2;
                }
            }
            //去掉超出范围的枚举
            boolean invalidEnum = instance == null || instance.getValue() < 0 || instance.getValue() >= 15;

            if (!invalidEnum) {
                // Normalized to the image: left 10, right 30 and width 100 give x 0.1 and width
                // 0.2.
                BoundaryBox boundaryBox = new BoundaryBox(region2.left / (float) width, region2.top / (float) height, (region2.right - region2.left) / (float) width, (region2.bottom - region2.top) / (float) height);
                PointF centralPoint = new PointF(region2.centralPoint.x / (float) width, region2.centralPoint.y / (float) height);
                int index = indexCounters[region2.label]++;
                // Colors cycle in ascending byte-0 order, so with 3 colors, five kept regions get
                // indices 0, 1, 2, 0, 1.
                colorIndex %= colors.length;
                int color = colors[colorIndex];
                // dataSize counts pixels, so a region covering the whole image
                // gives 1 here.
                InstanceDesc instanceDesc = new InstanceDesc(boundaryBox, centralPoint, region2.mask, region2.pixelCount * 1f / dataSize, width, height, region2.label, index, color);
                colorIndex++;
                resultMap.put(instance, instanceDesc);
            }
        }
        // Drops the per-call region table and the outside region.
        regions = null;
        outside = null;
        Benchmark.stop("panoramic calculate desc");
        return resultMap;
    }

    /**
     * Maps a byte-0 value to its region and creates the region on first use; out-of-range values
     * go to outside. It reads the table that calculateDesc installs, so it only works during that
     * call.
     */
    public final Region2 regionAt(int index) {
        if (index < 0 || index >= regions.length) {
            return outside;
        }
        Region2 region = regions[index];
        if (region == null) {
            region = new Region2();
            regions[index] = region;
        }
        return region;
    }

    /**
     * 渲染指定实例
     */
    public Bitmap renderInstance(PanoramicInstance instance, InstanceDesc desc, byte[] data, Shape shape) {
        // The buffer starts all zero, so pixels whose byte 0 differs from the instance value stay
        // fully transparent. data must hold at least width * height * 4 bytes of the shape, in the
        // layout calculateDesc reads.
        Bitmap bm = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
        byte[] buffer = new byte[shape.getWidth() * shape.getHeight() * 4];
        int color = desc.getColor();
        byte r = (byte) Color.red(color);
        byte g = (byte) Color.green(color);
        byte b = (byte) Color.blue(color);
        byte a = (byte) Color.alpha(color);
        for (int i = 0; i < buffer.length; i += 4) {
            if (data[i] == instance.getValue()) {
                buffer[i] = r;
                buffer[i + 1] = g;
                buffer[i + 2] = b;
                buffer[i + 3] = a;
            }
        }
        // copyPixelsFromBuffer copies from the buffer's current position, so the position is set
        // to 0 first.
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        ((Buffer) byteBuffer).position(0);
        bm.copyPixelsFromBuffer(byteBuffer);
        return bm;
    }

    /**
     * 渲染全部
     */
    public Bitmap renderAll(byte[] data, Shape shape, HashMap<PanoramicInstance, InstanceDesc> descMap) {
        Bitmap bm = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
        byte[] buffer = new byte[shape.getWidth() * shape.getHeight() * 4];
        // Looks up each pixel's byte 0 in descMap through a new PanoramicInstance key. Pixels with
        // no description stay all zero, and the rest take their description's color in R, G, B, A
        // byte order.
        for (int i = 0; i < buffer.length; i += 4) {
            byte value = data[i];
            PanoramicInstance instance = new PanoramicInstance(value);
            InstanceDesc desc = descMap.get(instance);

            if (desc == null) {
                continue;
            }

            int color = desc.getColor();
            buffer[i] = (byte) Color.red(color);
            buffer[i + 1] = (byte) Color.green(color);
            buffer[i + 2] = (byte) Color.blue(color);
            buffer[i + 3] = (byte) Color.alpha(color);
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        ((Buffer) byteBuffer).position(0);
        bm.copyPixelsFromBuffer(byteBuffer);
        return bm;
    }

}
