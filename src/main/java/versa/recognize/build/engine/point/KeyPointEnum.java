/*
 * Names sixteen body key points, each holding a fixed index from 0 to 15 that follows declaration
 * order.
 */
package versa.recognize.build.engine.point;

/**
 * Key point
 */
public enum KeyPointEnum {

    ANKLE_LEFT(0),
    KNEE_LEFT(1),
    BUTTOCK_LEFT(2),
    BUTTOCK_RIGHT(3),
    KNEE_RIGHT(4),
    ANKLE_RIGHT(5),
    WAIST(6),
    NECK_LEFT(7),
    NECK_RIGHT(8),
    HEAD(9),
    HAND_LEFT(10),
    ELBOW_LEFT(11),
    SHOULDER_LEFT(12),
    HAND_RIGHT(13),
    ELBOW_RIGHT(14),
    SHOULDER_RIGHT(15),
    ;

    /**
     * Stored explicitly, so reordering the constants does not change any point's index.
     */
    private final int index;

    KeyPointEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
