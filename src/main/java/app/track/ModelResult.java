package app.track;

import i.c_2;

@c_2
public interface ModelResult {

    /**
     * Reports the outcome; getModelClass gives the result's class.
     */
    boolean success();

    Class<ModelResult> getModelClass();

}
