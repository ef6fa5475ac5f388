/*
 * Enumerates eight feature model kinds; declaration order fixes each ordinal().
 */
package com.eltator.library.recognize.modelload;

public enum FeatureModelEnum {
    HUMAN,
    TRACK,
    HEAD,
    PRE,
    AI_SELECT,
    PANORAMIC,
    DEPTH,
    SCENE,
}
