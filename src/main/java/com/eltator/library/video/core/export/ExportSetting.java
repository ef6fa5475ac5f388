/*
 * Immutable export configuration stored as small indexes, which the getters turn into a pixel
 * height, a frame rate and a bitrate multiplier. It can be passed through an Android Parcel:
 * Creator rebuilds it from fields read in the same order that writeToParcel writes them.
 * Value-based equals and hashCode compare all five fields.
 */
package com.eltator.library.video.core.export;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public final class ExportSetting implements Parcelable {
    public static final Creator CREATOR = new Creator();
    public final int clarityIndex;
    public final Serializable editDuration;
    public final boolean appendEnding;
    public final int fpsIndex;
    public final int mbpsIndex;

    /**
     * When the bit with value 16 is set in defaultMask, editDuration is replaced by null before it
     * is stored. Other bits of defaultMask are ignored.
     */
    public ExportSetting(int clarityIndex, int mbpsIndex, int fpsIndex, boolean appendEnding, Serializable editDuration, int defaultMask) {
        if ((defaultMask & 16) != 0) {
            editDuration = null;
        }
        this.clarityIndex = clarityIndex;
        this.mbpsIndex = mbpsIndex;
        this.fpsIndex = fpsIndex;
        this.appendEnding = appendEnding;
        this.editDuration = editDuration;
    }

    public ExportSetting(int clarityIndex, int mbpsIndex, int fpsIndex, boolean appendEnding, Serializable editDuration) {
        this.clarityIndex = clarityIndex;
        this.mbpsIndex = mbpsIndex;
        this.fpsIndex = fpsIndex;
        this.appendEnding = appendEnding;
        this.editDuration = editDuration;
    }



    /**
     * An mbpsIndex from 0 to 50 gives (10 + index) / 10, which is 1.0 to 6.0 in steps of 0.1. For
     * example, index 5 gives 15 / 10 = 1.5. Any index outside that range falls back to 1.0.
     */
    public final float getMbpsScale() {
        int index = mbpsIndex;
        float scale;
        if (0 <= index && 50 >= index) {
            scale = (float) (10 + index) * 1.0F / 10;
        } else {
            scale = 1.0F;
        }

        return scale;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Indexes 0 to 3 give 480, 720, 1080 and 2160. Any other index, negative ones included, falls
     * through to the default of 720, which case 1 shares.
     */
    public final int getHeight() {
        int height;
        switch (this.clarityIndex) {
            case 0:
                height = 480;
                break;
            case 1:
            default:
                height = 720;
                break;
            case 2:
                height = 1080;
                break;
            case 3:
                height = 2160;
        }

        return height;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ExportSetting)) {
            return false;
        } else {
            ExportSetting setting = (ExportSetting) other;
            if (this.clarityIndex != setting.clarityIndex) {
                return false;
            } else if (this.mbpsIndex != setting.mbpsIndex) {
                return false;
            } else if (this.fpsIndex != setting.fpsIndex) {
                return false;
            } else if (this.appendEnding != setting.appendEnding) {
                return false;
            } else {
                // editDuration may be null, and Objects.equals treats two nulls as equal.
                return Objects.equals(this.editDuration, setting.editDuration);
            }
        }
    }

    /**
     * fpsIndex values 0, 1, 3 and 4 give 24, 25, 50 and 60. Index 2 and any unlisted value fall to
     * the default of 30.
     */
    public final int getFps() {
        int fps;
        switch (this.fpsIndex) {
            case 0:
                fps = 24;
                break;
            case 1:
                fps = 25;
                break;
            case 3:
                fps = 50;
                break;
            case 4:
                fps = 60;
                break;
            default:
                fps = 30;
        }

        return fps;
    }

    /**
     * Combines the same fields that equals compares with the usual multiplier of 31, so objects
     * that are equal get equal hashes. A null editDuration contributes 0.
     */
    public int hashCode() {
        int result = Integer.hashCode(this.clarityIndex);
        result = (result * 31 + this.mbpsIndex) * 31 + this.fpsIndex;
        int appendEndingHash = this.appendEnding ? 1 : 0;

        int hash = result * 31 + appendEndingHash;
        Serializable duration = this.editDuration;
        int durationHash;
        if (duration == null) {
            durationHash = 0;
        } else {
            durationHash = duration.hashCode();
        }

        return hash * 31 + durationHash;
    }

    public String toString() {
        return "ExportSetting(clarityIndex=" + this.clarityIndex + ", mbpsIndex=" + this.mbpsIndex + ", fpsIndex=" + this.fpsIndex + ", appendEnding=" + this.appendEnding + ", editDuration=" + this.editDuration + ')';
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.clarityIndex);
        parcel.writeInt(this.mbpsIndex);
        parcel.writeInt(this.fpsIndex);
        // The boolean is written as a single byte, 1 or 0, and createFromParcel reads it back as
        // true only when that byte equals 1.
        parcel.writeByte((byte) (this.appendEnding ? 1 : 0));
        parcel.writeSerializable(this.editDuration);
    }

    public static final class Creator implements Parcelable.Creator {

        public Creator() {
        }

        /**
         * Reads three ints, then a byte, then the serializable, exactly the order writeToParcel
         * uses. Changing either order would restore values into the wrong fields.
         */
        public Object createFromParcel(Parcel parcel) {
            int clarityIndex = parcel.readInt();
            int mbpsIndex = parcel.readInt();
            int fpsIndex = parcel.readInt();
            boolean appendEnding = parcel.readByte() == 1;
            Serializable editDuration = parcel.readSerializable();
            return new ExportSetting(clarityIndex, mbpsIndex, fpsIndex, appendEnding, editDuration);
        }

        public Object[] newArray(int size) {
            return new ExportSetting[size];
        }
    }
}
