/*
 * Decodes a packed 64-bit engine ID into its fields. The upper 32 bits are an index and the lower
 * 32 bits the engine ID proper. In the low word, platform is bits 0-3, device 4-6, framework 7-9,
 * compatible version 10-13, incompatible version 14-17, level 18-21 and feature bit 22 upward.
 * Each enum getter masks the low word with the enum's FINAL_VALUE, shifts right by RIGHT - 1 and
 * returns the matching constant, or null when none matches.
 */
package versa.recognize.pool;

import androidx.annotation.Nullable;

public class EngineIDInterpreter {
    public final long engineId;

    public EngineIDInterpreter(long engineId) {
        this.engineId = engineId;
    }

    public long getIndex() {
        // Arithmetic shift, so the index keeps the sign of the full ID. For example, (3L << 32) |
        // 0x880121 gives 3.
        return engineId >> 32;
    }

    public long getEngineID() {
        // Keeps the low 32 bits sign-extended, so the example above gives 0x880121, and a low word
        // with bit 31 set comes out negative.
        return (engineId << 32) >> 32;
    }

    @Nullable
    public Feature getFeature() {
        // Example: 0x880121 & FINAL_VALUE = 0x800000, and shifting by 22 gives 2, which is sky.
        // Because the mask keeps the sign-extended upper bits, a negative low word yields a
        // negative value and null.
        long engineId = getEngineID();
        engineId = engineId & Feature.FINAL_VALUE;
        engineId = engineId >> (Feature.RIGHT - 1);
        final Feature[] values = Feature.values();
        for (Feature value : values) {
            if (value.value == engineId)
                return value;
        }
        return null;
    }

    @Nullable
    public Framework getFramework() {
        long engineId = getEngineID();
        engineId = engineId & Framework.FINAL_VALUE;
        engineId = engineId >> (Framework.RIGHT - 1);
        final Framework[] values = Framework.values();
        for (Framework value : values) {
            if (value.value == engineId)
                return value;
        }
        return null;
    }

    public long getCompatibleVersion() {
        long engineId = getEngineID();
        // 10-13 bit
        engineId = engineId & 0x3c00L;
        // Returns a raw number from 0 to 15 with no enum; for example, 0x880121 gives 0.
        engineId = engineId >> 10;
        return engineId;
    }

    public long getUnCompatibleVersion() {
        long engineId = getEngineID();
        // 14-17 bit
        engineId = engineId & 0x3c000L;
        engineId = engineId >> 14;
        return engineId;
    }

    @Nullable
    public Level getLevel() {
        long engineId = getEngineID();
        engineId = engineId & Level.FINAL_VALUE;
        engineId = engineId >> (Level.RIGHT - 1);
        // Level constants start at 1, so a level field of 0 returns null. For example, 0x880121
        // gives 0x80000 >> 18 = 2, which is A.
        final Level[] values = Level.values();
        for (Level value : values) {
            if (value.value == engineId)
                return value;
        }
        // unKnow
        return null;
    }

    @Nullable
    public Device getDevice() {
        long engineId = getEngineID();
        engineId = engineId & Device.FINAL_VALUE;
        engineId = engineId >> (Device.RIGHT - 1);
        final Device[] values = Device.values();
        for (Device value : values) {
            if (value.value == engineId)
                return value;
        }
        // unKnow
        return null;
    }


    @Nullable
    public Platform getPlatform() {
        long engineId = getEngineID();
        engineId = engineId & Platform.FINAL_VALUE;
        engineId = engineId >> (Platform.RIGHT - 1);
        // Only field values 0 to 5 match; 6 to 15 return null.
        final Platform[] values = Platform.values();
        for (Platform value : values) {
            if (value.value == engineId)
                return value;
        }
        // unKnow
        return null;
    }


    public enum Feature {
        human(0),
        head(1),
        sky(2),
        ai_select(3),
        object_track(4),
        key_point(5),
        panoramic(6),
        scene(7),
        depth(8);

        /**
         * Equal to 0xFFFFFFFFFFC00000, so it selects bit 22 and every bit above it rather than a
         * fixed-width range.
         */
        public static final long FINAL_VALUE = -4194304L;
        /**
         * In each enum, LEFT is one past the field's top bit, e.g. 32 here and 7 for Device's bits
         * 4-6. RIGHT - 1 is the field's bottom bit, the shift the getters use.
         */
        public static final int LEFT = 32;
        public static final int RIGHT = 23;
        public long value;

        Feature(long value) {
            this.value = value;
        }
    }

    public enum Framework {
        coreML(0),
        mace(1),
        tnn(2),
        onnx(3),
        troch(4);
        // 7-9 bit
        public static final long FINAL_VALUE = 896L;
        public static final int LEFT = 10;
        public static final int RIGHT = 8;
        public long value;

        Framework(long value) {
            this.value = value;
        }
    }

    public enum Level {
        S(1),
        A(2),
        B(3),
        C(4),
        D(5),
        E(6);
        // 18-21 bit
        public static final long FINAL_VALUE = 3932160L;
        public static final int LEFT = 22;
        public static final int RIGHT = 19;
        public long value;

        Level(long value) {
            this.value = value;
        }
    }

    public enum Device {
        auto(0),
        cpu(1),
        gpu(2),
        npu(3),
        apple(4),
        cuda(5);
        // 4-6 bit
        public static final long FINAL_VALUE = 112L;
        public static final int LEFT = 7;
        public static final int RIGHT = 5;
        public long value;

        Device(long value) {
            this.value = value;
        }
    }

    public enum Platform {
        ios(0),
        android(1),
        mac(2),
        windows(3),
        linux(4),
        web(5);

        public static final long FINAL_VALUE = 15L;
        // 0 - 3 bit
        public static final int LEFT = 4;
        public static final int RIGHT = 1;
        public long value;

        Platform(long value) {
            this.value = value;
        }
    }
}
