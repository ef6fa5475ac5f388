/*
 * Integer codes for the kinds of album resource returned by getResourceType; ALL is -1, outside
 * the kind codes.
 */
package com.eltator.vanilla.activity.album.bean;

public interface ResourceType {

    int PICTURE = 1;
    int VIDEO = 2;
    int MUSIC = 3;
    int COLLECTION = 4;
    int TEMPLATE = 5;
    int STICKER = 6;
    int SPECIAL_EFFECT = 7;
    int SOUND_EFFECT = 8;

    int ALL = -1;

}
