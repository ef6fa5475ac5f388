/*
 * Registers a forward task's image tensor, sized from config ints 1 and 2, and a fixed-size label
 * tensor under the FORWARD_IMAGE and FORWARD_LABEL keys. addTimestamp adds the handle read from
 * config long 8.
 */
package app.forward;

import engine.model2.BaseTensorTask;
import versa.recognize.pool.bean.Tensor;

public class ForwardTask extends BaseTensorTask {

    public void addTimestamp(){
        long handle = getConfigLong(8);
        handles.add(handle);
    }

    public void prepareTensors() {
        int width = getConfigInt(1);
        int height = getConfigInt(2);
        Tensor matte = new Tensor(1,4,width,height,2);
        Tensor label = new Tensor(1,1,1,1,1);
        tensors.put("FORWARD_IMAGE",matte);
        tensors.put("FORWARD_LABEL", label);
    }
}
