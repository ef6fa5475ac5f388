/*
 * Integer codes for scene layouts, stored in MaterialGroup.sceneType; the one- and two-span
 * variants add 100 or 200 to the music and collection codes.
 */
package com.eltator.vanilla.activity.album.bean;

public interface SceneType {
    int SQUARE = 1;
    int MIX_ROW = 3;
    int FLAT_VIDEO = 4;
    int DOUBLE_ROW = 5;
    int MUSIC = 6;
    int COLLECTION = 7;
    int TEMPLATE = 8;
    int SPECIAL_EFFECT = 101;
    int MUSIC_ONE_SPAN = 106;
    int COLLECTION_ONE_SPAN = 107;
    int MUSIC_TWO_SPAN = 206;
    int COLLECTION_TWO_SPAN = 207;
}
