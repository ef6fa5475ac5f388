/*
 * Sets up the tensors and config handles for a task that combines depth, normal and panorama data,
 * storing each tensor under a string key in the inherited tensors map. prepareTensors sizes its
 * five tensors (image, depth, foreground depth, normal and mask) from the camera's vpw and vph, so
 * it uses whatever size the camera holds when called. applyConfig copies those two values from
 * another CameraConfig and rebuilds. preparePanoTensors first adds the two pano tensors sized from
 * config ints 4 and 5.
 */
package app.cydadex;

import engine.model2.BaseTensorTask;
import versa.recognize.pool.bean.Tensor;
import versa.recognize.pool.tracking3d.CameraConfig;

public class CydaDexTask extends BaseTensorTask {

    public CameraConfig camera = new CameraConfig();

    /**
     * Adds two handles, read from config longs 10 and then 9, in that order.
     */
    public void addTimestamp(){
        long handle = getConfigLong(10);
        handles.add(handle);
        handle = getConfigLong(9);
        handles.add(handle);
    }

    /**
     * 准备Tensor数据
     */
    public final void prepareTensors() {
        int vpw = camera.getVpw();
        int vph = camera.getVph();
        //image
        Tensor image = new Tensor(1, 4, vpw, vph, 2);
        //get depth data
        Tensor depth = new Tensor(1,1,vpw,vph,1);
        //only foreground depth data
        Tensor foregroundDepth = new Tensor(1,1,vpw,vph,1);
        //normal data
        Tensor normal = new Tensor(1,3,vpw,vph,1);
        //mask layer
        Tensor mask = new Tensor(1,1,vpw,vph,2);
        tensors.put("depth-image",image);
        tensors.put("depth-depth",depth);
        tensors.put("depth-foreground-depth",foregroundDepth);
        tensors.put("normal",normal);
        tensors.put("depth-mask",mask);
    }
    /**
     * 准备全景Tensor数据
     */
    public void preparePanoTensors(){
        int imageWidth = getConfigInt(4);
        int imageHeight = getConfigInt(5);
        Tensor image = new Tensor(1,4,imageWidth,imageHeight,2);
        Tensor panoramic = new Tensor(1,4,imageWidth,imageHeight,2);
        tensors.put("pano-image",image);
        tensors.put("pano-panoramic", panoramic);
        prepareTensors();
    }

    /**
     * Only vpw and vph are taken from cameraConfig, and the depth-side tensors are rebuilt at that
     * size, replacing the entries under the same keys.
     */
    public void applyConfig(CameraConfig cameraConfig) {
        camera.setVpw(cameraConfig.getVpw());
        camera.setVph(cameraConfig.getVph());
        prepareTensors();
    }
}
