/*
 * Result contract: whether the result succeeded, and the model class it carries.
 */
package app.track;


public interface ModelResult {

    boolean success();

    Class<ModelResult> getModelClass();

}
