/*
 * Names the beauty adjustments as string constants, each one equal to its own name, for example
 * FACE_THIN is "FACE_THIN". Being plain strings, they compare with equals and can serve as map
 * keys.
 */
package com.eltator.library.video.bean.beauty;

/**
 * The class is final, so its set of ids cannot be extended by subclassing.
 */
public final class BeautyIds {
    public static final String OPEN_CANTHUS = "OPEN_CANTHUS";
    public static final String CHIN = "CHIN";
    public static final String MOUTH = "MOUTH";
    public static final String SMALL_HEAD = "SMALL_HEAD";
    public static final String WHITE_TEETH = "WHITE_TEETH";
    public static final String FOREHEAD = "FOREHEAD";
    public static final String EYE_DISTANCE = "EYE_DISTANCE";
    public static final String FACE_THIN = "FACE_THIN";
    public static final String NOSE_THIN = "NOSE_THIN";
    public static final String BRIGHT_EYE = "BRIGHT_EYE";
    public static final String FACE_ROUND = "FACE_ROUND";
    public static final String EXTERNAL_CANTHUS = "EXTERNAL_CANTHUS";
    public static final String STRENGTH = "STRENGTH";
    public static final String PROFILE_RHINOPLASTY = "PROFILE_RHINOPLASTY";
    public static final String NOSE_LENGTH = "NOSE_LENGTH";
    public static final String ROUND_EYE = "ROUND_EYE";
    public static final String EYE_SIZE = "EYE_SIZE";
    public static final String EYE_DEGREE = "EYE_DEGREE";
    public static final String REMOVE_NASOLABIAL_FOLDS = "REMOVE_NASOLABIAL_FOLDS";
    public static final String SHARPNESS = "SHARPNESS";
    public static final String APPLE_MUSLE = "APPLE_MUSLE";
    public static final String CLEAN = "CLEAN";
    public static final String REMOVE_DARK_CIRCLES = "REMOVE_DARK_CIRCLES";
    public static final String FACE_SMALL = "FACE_SMALL";
    public static final String FACE_WIDTH = "FACE_WIDTH";
    public static final String FACE_LONG = "FACE_LONG";
    public static final String REDDENING = "REDDENING";
    public static final String WHITENING = "WHITENING";
    public static final String PHILTRUM_LENGTH = "PHILTRUM_LENGTH";
    public static final String SHRINK_CHEEKBONE = "SHRINK_CHEEKBONE";
    public static final String SHRINK_JAWBONE = "SHRINK_JAWBONE";
    /**
     * The one shared instance of the nested Companion.
     */
    public static final Companion Companion = new Companion();


    public static final class Companion {
        /**
         * The private constructor means the static field above is the only Companion instance.
         */
        private Companion() {
        }
    }
}
