/*
 * Sets up the tensors of a depth task in the inherited tensors map: image, depth, foreground depth
 * and mask, each sized from the camera's vpw and vph. prepareTensors reads those two values at
 * call time, so the camera's size must be set through its setters beforehand. addTimestamp adds
 * one handle, read from config long 9.
 */
package app.depth;

import engine.model2.BaseTensorTask;
import versa.recognize.pool.bean.Tensor;
import versa.recognize.pool.tracking3d.CameraConfig;

public class DepthTask extends BaseTensorTask {

    public final CameraConfig camera = new CameraConfig();

    public void addTimestamp(){
        long handle = getConfigLong(9);
        handles.add(handle);
    }

    public void prepareTensors() {
        int vpw = camera.getVpw();
        int vph = camera.getVph();
        //image
        Tensor image = new Tensor(1, 4, vpw, vph, 2);
        //get depth data
        Tensor depth = new Tensor(1,1,vpw,vph,1);
        //only foreground depth data
        Tensor foregroundDepth = new Tensor(1,1,vpw,vph,1);
        //mask layer
        Tensor mask = new Tensor(1,1,vpw,vph,2);
        tensors.put("depth-image",image);
        tensors.put("depth-depth",depth);
        tensors.put("depth-mask",mask);
        tensors.put("depth-foreground-depth",foregroundDepth);
    }
}
