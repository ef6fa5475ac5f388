/*
 * Turns axis selection, angle input and touch moves into a rotation matrix for an axis-drawing
 * listener. applyTransformation sets the starting rotation and replaces rotationState.
 * selectStickerType stores a RotationState holding one axis, expressed in the current rotation,
 * and a saved base matrix. rotateBy and onTouchMove then write into rotationState, clearSticker
 * drops the selection, and refreshRotate passes rotationState to the listener when one is set.
 */
package app.render.axis;

import android.opengl.Matrix;

import app.util.StringHelpers;
import app.core.VideoUtils;
import app.video.util.VideoUtilsKt;
import app.stat.event.CurrentTab;
import app.log.AppLog;
import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class RotationController {

    public EulerAngles eulerAngles;
    public RotationState stickerState;
    public StartState startState;
    public RotationListener rotationView;

    public Transformation transformation;

    /**
     * A new instance is made on each applyTransformation; the other methods write into the current
     * one.
     */
    public MatrixState rotationState;
    // 旋转矩阵
    public final float[] rotationMatrix = new float[16];

    // 创建临时矩阵
    public final float[] tempMatrix = new float[16];

    public final float[] touchVector = new float[4];

    // 沿指定轴旋转
    public final void rotateBy(float angle) {
        // Turns by the given degrees about the axis in stickerState.rotation. The turn is applied
        // to stickerState.matrix, the rotation saved at selection or at the last touch move, not
        // to the previous result, so rotateBy(30) then rotateBy(45) ends 45 degrees from the saved
        // matrix, not 75.
        RotationState stickerState = this.stickerState;
        if (stickerState == null) {
            return;
        }
        Matrix.setIdentityM(tempMatrix, 0);
        Matrix.rotateM(tempMatrix, 0, angle, stickerState.rotation[0], stickerState.rotation[1],
                stickerState.rotation[2]);
        // tempMatrix is on the left, so with column vectors the saved rotation applies first and
        // the axis turn after it; the result lands in rotationMatrix and is copied into
        // rotationState.
        Matrix.multiplyMM(rotationMatrix, 0, tempMatrix, 0, stickerState.matrix, 0);
        rotationState.update(rotationMatrix, stickerState);
        if (rotationView != null) {
            rotationView.refreshRotate(rotationState, true, false);
        }
    }

    public final void clearSticker() {
        String string;
        // Types 0, 1 and 2 pick one of three string resources for the event's bar value; any other
        // type, or no selection, leaves the empty string and no event is sent.
        Integer num = stickerState == null ? null : stickerState.type;
        // 按旋转轴类型取埋点上报的名称
        if (num == null || num != 0) {
            if (num == null || num != 1) {
                if (num == null || num != 2) {
                    string = "";
                } else {
                    string = VideoUtils.getStringRes(2131821522);
                }
            } else {
                string = VideoUtils.getStringRes(2131821521);
            }
        } else {
            string = VideoUtils.getStringRes(2131821520);
        }
        if (!Intrinsics.areEqual(string, "")) {
            Map hashMap = StringHelpers.newHashMapChecked("旋转", "tab");
            hashMap.put("name", CurrentTab.currentTag);
            hashMap.put("tab", "旋转");
            hashMap.put("bar", String.valueOf(string));

            TrackerHub.Analytics.trackEvent("Function_Bar_Set", hashMap);
        }
        // Clearing comes after the event, which needs the old type; update with null sets
        // stickerType to -1 and republishes the last rotateBy result held in rotationMatrix.
        this.stickerState = null;
        rotationState.update(rotationMatrix, null);
        if (rotationView != null) {
            rotationView.refreshRotate(rotationState, true, true);
        }
    }


    // 处理触摸移动事件
    public final void onTouchMove(final float[] touch) {
        // result stays the raw touch when the type is 3 or the plane has no intersection.
        float[] result = touch;
        RotationState stickerState = this.stickerState;
        if (stickerState == null) {
            return;
        }

        // A touch whose x and y are both within about 1e-4 of zero gets x = 0.01, written into the
        // caller's array.
        if ((touch[0]*touch[0]+touch[1]*touch[1])<1e-8f){
            touch[0]=0.01f;
        }

        if (stickerState.type == 3) {
            // 自由旋转时固定使用Z轴
            stickerState.rotation[0] = 0.0f;
            stickerState.rotation[1] = 0.0f;
            stickerState.rotation[2] = 1.0f;
            stickerState.rotation[3] = 1.0f;

        } else {
            float[] sourceVector;

            switch (stickerState.type) {
                case 0:
                    sourceVector = new float[]{1.0f, 0.0f, 0.0f, 1.0f};
                    break;
                case 1:
                    sourceVector = new float[]{0.0f, 1.0f, 0.0f, 1.0f};
                    break;
                case 2:
                    sourceVector = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
                    break;
                // Types other than 0 to 3 return before anything is stored or refreshed.
                default:
                    return;
            }

            // 应用当前旋转矩阵计算轴向量
            Matrix.multiplyMV(stickerState.rotation, 0,
                    rotationState.rotationMatrix, 0,
                    sourceVector, 0);

            // 将触摸坐标转换回场景坐标
            float[] sceneCoords = RotationController.this
                    .intersectPlane(stickerState.rotation,
                            new float[]{0.0f, 0.0f, 0.0f},
                            new float[]{0.0f, 0.0f, 1.0f},
                            touch);

            //判断结果是否存在
            if (sceneCoords != null) {

                result = sceneCoords;

            }
        }
        // 记录触摸在平面上的交点
        System.arraycopy(result, 0, stickerState.quaternion, 0, 4);

        // 应用到矩阵（立即生效）
        System.arraycopy(rotationState.rotationMatrix, 0, stickerState.matrix, 0, 16);
        // Saves the current rotation as the base for later rotateBy calls. update then copies the
        // same values back, so the rotation is unchanged and only the type and dirty flag are set.
        rotationState.update(stickerState.matrix, stickerState);

        // 通知视图刷新
        if (rotationView != null) {
            rotationView.refreshRotate(rotationState, true, false);
        }
    }

    // 从旋转辅助器选择一个旋转轴模式
    public final void selectStickerType(int type) {
        float[] sourceVector;
        // The selection is replaced before the type is checked, so type 3 or any unknown type
        // keeps a fresh RotationState and returns with no axis, saved matrix or refresh.
        RotationState newSticker = new RotationState(type);
        this.stickerState = newSticker;
        // Example: after a 90-degree turn about Z, type 0's (1,0,0,1) maps to about (0,1,0,1).
        switch (type) {
            case 0:
                sourceVector = new float[]{1.0f, 0.0f, 0.0f, 1.0f};  // X轴初始向量
                break;
            case 1:
                sourceVector = new float[]{0.0f, 1.0f, 0.0f, 1.0f};  // Y轴初始向量
                break;
            case 2:
                sourceVector = new float[]{0.0f, 0.0f, 1.0f, 1.0f};  // Z轴初始向量
                break;
            default:
                return;
        }

        // 应用当前旋转矩阵计算轴向量
        Matrix.multiplyMV(newSticker.rotation, 0,
                rotationState.rotationMatrix, 0,
                sourceVector, 0);

        // 保存当前矩阵状态
        System.arraycopy(rotationState.rotationMatrix, 0,
                newSticker.matrix, 0, 16);

        // 更新轴绘制器
        rotationState.update(newSticker.matrix, newSticker);

        // 通知视图刷新
        if (rotationView != null) {
            rotationView.refreshRotate(rotationState, true, false);
        }
    }

    // 设置旋转轴视图
    public final void setRotationView(RotationListener view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.rotationView = view;
        // 立即绘制当前状态
        view.refreshRotate(rotationState, false, true);
    }


    public RotationController() {
        // Axis (1,1,1) with angle 0 gives an identity rotation, so rotationState and eulerAngles
        // are set from the start; no listener is attached yet, so nothing is refreshed.
        Transformation trans = new Transformation();
        trans.rotX = 1;
        trans.rotY = 1;
        trans.rotZ = 1;
        trans.angle = 0;
        applyTransformation(trans);
    }

    public final void applyTransformation(Transformation transformation) {
        Intrinsics.checkNotNullParameter(transformation, "transformation");
        AppLog.infoAll("resetRotate",
                "rx = " + transformation.rotX + "、 " +
                        "ry = " + transformation.rotY + "、" +
                        "rz = " + transformation.rotZ + "、" +
                        "theta = " + transformation.angle);
        // The transformation is kept by reference; rotMatrix turns by angle degrees about (rotX,
        // rotY, rotZ), starting from the identity.
        this.transformation = transformation;
        float[] rotMatrix = new float[16];
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0,
                transformation.angle,
                transformation.rotX,
                transformation.rotY,
                transformation.rotZ);

        // 初始化旋转和位移矩阵
        float[] mat = new float[16];
        Matrix.setIdentityM(mat, 0);
        Matrix.translateM(mat, 0, 0.0f, 0.0f, 0.0f);
        float[] euler = new float[3];
        VideoUtilsKt.matrixToEulerAngles(rotMatrix, euler, new float[3]);
        this.eulerAngles = new EulerAngles(euler[0], euler[1], euler[2]);
        // 初始化或更新轴绘制对象
        rotationState = new MatrixState(mat, rotMatrix);
        // rotationState shares rotMatrix, while the rotationMatrix field gets its own copy.
        System.arraycopy(rotMatrix, 0, rotationMatrix, 0, 16);
        if (rotationView != null) {
            rotationView.refreshRotate(rotationState, false, true);
        }
    }

    /**
     * Returns null when normal·pk is 0; otherwise t = pk·(v0 − point) / (normal·pk) and the result
     * is point + t·normal with w = 1. With pk = normal = (0,0,1), v0 at the origin and point
     * (2,3,5), t = −5 and the result is (2,3,0,1), the point dropped onto z = 0. Only the first
     * three values of each input are read.
     */
    public final float[] intersectPlane(
            float[] pk,
            float[] v0,
            float[] normal,
            float[] cameraPosition) {

        float denominator = normal[0] * pk[0] + normal[1] * pk[1] + normal[2] * pk[2];

        if (denominator == 0.0f) {
            return null; // 射线与平面平行
        }

        float[] rayDirection = new float[3];
        rayDirection[0] = v0[0] - cameraPosition[0];
        rayDirection[1] = v0[1] - cameraPosition[1];
        rayDirection[2] = v0[2] - cameraPosition[2];
        float numerator = pk[0] * rayDirection[0] + pk[1] * rayDirection[1] + pk[2] * rayDirection[2];

        float t = numerator / denominator;

        float[] intersection = new float[4];
        intersection[0] = cameraPosition[0] + t * normal[0];
        intersection[1] = cameraPosition[1] + t * normal[1];
        intersection[2] = cameraPosition[2] + t * normal[2];
        intersection[3] = 1.0f;
        return intersection;
    }
}
