/*
 * Lists file kinds, each with a header hex string and a length; UN_KNOW has length 0 and an empty
 * header. The length counts the bytes the string spells at two characters per byte, so PNG has 16
 * characters and length 8.
 */
package com.eltator.library.base.utils.file;

public enum FileTypeEnum {
    PNG(8, "89504E470D0A1A0A"),
    /**
     * JPG
     */
    JPG(3, "FFD8FF"),
    /**
     * ZIP/JAR
     */
    ZIP_OR_JAR(4, "504B0304"),
    /**
     * ZIP_OUT
     */
    ZIP_OUT(4, "504B3030"),
    /**
     * SO
     */
    SO(4, "7f454c46"),
    SO_64(5, "7f454c4602"),
    SO_32(5, "7f454c4601"),
    /**
     * UN_KNOW
     */
    UN_KNOW(0, "");

    /**
     * 填充比较的文件头的最大长度
     */
    public static final int MAX_LENGTH = 32;

    private final String headValue;

    private final int length;

    FileTypeEnum(int length, String headValue) {
        this.headValue = headValue;
        this.length = length;
    }

    /**
     * 获取填充比较的长度
     */
    public int getHeadLength() {
        return length;
    }


    /**
     * 获取文件头
     */
    public String getHeadValue() {
        // SO entries are written in lowercase and the rest in uppercase, so lowercasing here makes
        // every returned header uniform.
        return headValue.toLowerCase();
    }
}
