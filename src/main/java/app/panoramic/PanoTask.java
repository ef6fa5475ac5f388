/*
 * Registers the pano-image and pano-panoramic tensors in the inherited tensors map, both sized
 * from config ints 4 and 5. addTimestamp adds the handle read from config long 10.
 * CydaDexTask.preparePanoTensors builds the same two entries.
 */
package app.panoramic;

import engine.model2.BaseTensorTask;
import versa.recognize.pool.bean.Tensor;

public class PanoTask extends BaseTensorTask {


    public void addTimestamp(){
        long handle = getConfigLong(10);
        handles.add(handle);
    }

    public void prepareTensors() {
        int imageWidth = getConfigInt(4);
        int imageHeight = getConfigInt(5);
        Tensor image = new Tensor(1,4,imageWidth,imageHeight,2);
        Tensor panoramic = new Tensor(1,4,imageWidth,imageHeight,2);
        tensors.put("pano-image",image);
        tensors.put("pano-panoramic", panoramic);
    }

}
