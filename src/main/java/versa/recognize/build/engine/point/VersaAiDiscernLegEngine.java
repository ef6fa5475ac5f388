/*
 * Wraps a VersaKeyPointEngine and turns its output into a leg region. The create, reboot,
 * canReboot, release and setPosition methods forward unchanged, so the wrapped engine's lifecycle
 * and ordering rules apply as they are. run accepts only ARGB_8888 bitmaps and runs key point
 * detection. It then returns null or the rectangle bounding both ankles and the waist, with the
 * detected body box.
 */
package versa.recognize.build.engine.point;

import static java.lang.Math.max;
import static java.lang.Math.min;
import static versa.recognize.build.engine.point.KeyPointEnum.ANKLE_LEFT;
import static versa.recognize.build.engine.point.KeyPointEnum.ANKLE_RIGHT;
import static versa.recognize.build.engine.point.KeyPointEnum.WAIST;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.route.IEngineRouteListener;

public class VersaAiDiscernLegEngine {

    public final VersaKeyPointEngine keyPointEngine = new VersaKeyPointEngine();


    /**
     * Gets the device-matched model file from the listener, then uses the two-argument create.
     */
    public void create(Context context, IEngineRouteListener listener) throws Exception {
        final File fitDevice = listener.getFitDeviceModelFile();
        create(context, fitDevice);
    }

    public void create(Context context, File fitDeviceModelFile) throws Exception {
        keyPointEngine.create(context, fitDeviceModelFile);
    }

    public void create(Context context, File fitDeviceModelFile, @Nullable String modelBinPath, @Nullable String modelParamPath) throws Exception {
        keyPointEngine.create(context, fitDeviceModelFile, modelBinPath, modelParamPath);
    }

    public boolean canReboot(Context context, @NonNull String modelBinPath, @NonNull String modelParamPath) {
        return keyPointEngine.canReboot(context, modelBinPath, modelParamPath);
    }

    public void reboot(Context context, @NonNull String modelBinPath, @NonNull String modelParamPath) throws Exception {
        keyPointEngine.reboot(context, modelBinPath, modelParamPath);
    }

    public void reboot(Context context, File modelOrParamDescFile, @NonNull String modelBinPath, @NonNull String modelParamPath) throws Exception {
        keyPointEngine.reboot(context, modelOrParamDescFile, modelBinPath, modelParamPath);
    }

    public void release(boolean process) {
        keyPointEngine.release(process);
    }

    public void setPosition(BoundaryBox position) {
        keyPointEngine.setPosition(position);
    }

    public void setPosition(BoundaryBox position, boolean appliedOrigin) {
        keyPointEngine.setPosition(position, appliedOrigin);
    }

    @Nullable
    public AiDiscernLegResult run(Bitmap bitmap) {
        // A null bitmap fails here with a NullPointerException; any other pixel config is rejected
        // before detection runs.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("The parameter type does not match，input must be ARGB_8888");
        }
        KeyPointResult keyPoint = keyPointEngine.run(bitmap);
        // If isEfficient reports true for any one of the left ankle, right ankle or waist, no
        // range is built and the result is null.
        if (keyPointEngine.isEfficient(keyPoint, ANKLE_LEFT)
                || keyPointEngine.isEfficient(keyPoint, ANKLE_RIGHT)
                || keyPointEngine.isEfficient(keyPoint, WAIST)) {
            return null;
        }
        /*Calculate the area spanned by the ankles and the waist*/
        float yAnkleLeft = keyPointEngine.getPositionY(keyPoint, ANKLE_LEFT);
        float yAnkleRight = keyPointEngine.getPositionY(keyPoint, ANKLE_RIGHT);
        float xAnkleLeft = keyPointEngine.getPositionX(keyPoint, ANKLE_LEFT);
        float xAnkleRight = keyPointEngine.getPositionX(keyPoint, ANKLE_RIGHT);
        float yWaist = keyPointEngine.getPositionY(keyPoint, WAIST);
        float xWaist = keyPointEngine.getPositionX(keyPoint, WAIST);

        // The range is the axis-aligned box around the three points. For ankles at (10,200) and
        // (30,210) and the waist at (20,100), it is left 10, top 100, right 30, bottom 210.
        float left = min(min(xAnkleLeft, xAnkleRight), xWaist);
        float top = min(min(yAnkleLeft, yAnkleRight), yWaist);
        float right = max(max(xAnkleLeft, xAnkleRight), xWaist);
        float bottom = max(max(yAnkleLeft, yAnkleRight), yWaist);
        RectF range = new RectF(left, top, right, bottom);
        // The body box is passed through unchanged from the key point result.
        BoundaryBox position = keyPoint.getPosition();
        return new AiDiscernLegResult(range, position);
    }

}
