/*
 * A transparent GL view that draws a rotation gizmo and turns touch drags into rotation updates.
 * Touches are measured from the view centre against a sphere whose radius is half the view height,
 * set on the GL thread in onSurfaceChanged. ACTION_DOWN starts either an axis-bound drag
 * (stickerState) or a free drag (startState) on the shared RotationController. ACTION_MOVE
 * rebuilds the controller's rotationMatrix and passes it to refreshRotate, which copies it into
 * the renderer under a lock, requests a frame and reports a rotation vector to
 * onRotateVectorListener. Until onSurfaceChanged runs, radius is 0, so a down touch anywhere off
 * the exact centre takes the outside-the-sphere path.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.rotation.gesture

import android.app.ActivityManager
import android.content.Context
import android.opengl.GLES30
import android.opengl.Matrix
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.helper.GLTextureView
import app.render.axis.MatrixState
import app.render.axis.RotationController
import app.render.axis.RotationListener
import app.render.axis.RotationState
import app.render.axis.SceneRenderer
import app.render.axis.StartState
import app.video.util.matrixToRotationVector
import app.video.util.rotationVectorToAxisAngle
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Acts as both the touch input and the RotationListener of its own controller, so every state
 * change comes back through refreshRotate.
 */
class RotationGestureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    GLTextureView(context, attrs),
    RotationListener {

    /**
     * Gets the rotation vector of each update; the Boolean is true only for the report sent on
     * ACTION_UP or ACTION_CANCEL.
     */
    var onRotateVectorListener: (FloatArray, Boolean) -> Unit = { _, _ -> }

    /**
     * Holds the matrices, scratch arrays and drag states that onTouchEvent reads and writes; init
     * registers this view with it.
     */
    private val presenter = RotationController()
    private val rotationRender = RotationRenderer()
    @Volatile
    private var radius = 0f

    init {
        // ES 3 is tried first; if the device reports neither 3.0 nor 2.0, no client version is set
        // here.
        if (isSupportGl30(context)) {
            setEGLContextClientVersion(3)
        } else if (isSupportGl20(context)) {
            setEGLContextClientVersion(2)
        }
        isOpaque = false
        // 8 bits each for red, green, blue and alpha, so the transparent background set by
        // isOpaque shows through; 16-bit depth, no stencil.
        setEGLConfigChooser(
            8,
            8,
            8,
            8,
            16,
            0
        )
        setRenderer(rotationRender)
        // Frames come from requestRender, which refreshRotate calls after each state change.
        setRenderMode(0)
        presenter.setRotationView(this)
    }

    /**
     * The indices 0, 1 and 2 used by these three methods match the x, y and z components tested in
     * ACTION_DOWN.
     */
    fun startAxisXRotate() {
        presenter.selectStickerType(0)
    }

    fun startAxisYRotate() {
        presenter.selectStickerType(1)
    }

    fun startAxisZRotate() {
        presenter.selectStickerType(2)
    }

    fun endAxisRotate() {
        presenter.clearSticker()
    }


    fun axisRotate(angle: Float) {
        presenter.rotateBy(angle)
    }

    /**
     * Converts the rotation vector to axis-angle form before handing it to the controller.
     */
    fun resetRotate(axisRotateVector: FloatArray) {
        presenter.applyTransformation(rotationVectorToAxisAngle(axisRotateVector))
    }

    fun release() {
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Keeps a scrolling parent from taking over the drag once it starts here.
        parent.requestDisallowInterceptTouchEvent(true)
        val presenter = presenter
        // The radius is cut to a whole number before it is squared below.
        val touchRadius = radius.toInt()
        val width = width
        val height = height
        val x = event.x
        val y = event.y
        // fails if the transformation was never initialized
        presenter.transformation
        // Touch coordinates are taken relative to the centre of the view.
        val centerX = width / 2f + 0f
        val centerY = height / 2f - 0f
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.e("MotionEvent", "ACTION_DOWN $x, $y")
                val dx = x - centerX
                // Screen y grows downward, so it is flipped to make up positive.
                val dy = centerY - y
                // Sphere equation: with radius 100 and a touch at dx 60, dy 0, zSquared is 10000 -
                // 3600 = 6400, so dz is 80.
                val zSquared = touchRadius * touchRadius - dx * dx - dy * dy
                if (zSquared < 0f) {
                    // touch lies outside the sphere
                    presenter.stickerState = RotationState(3)
                    presenter.onTouchMove(floatArrayOf(dx, dy, 0f, 1f))
                } else {
                    val dz = sqrt(zSquared)
                    val touchPoint = floatArrayOf(dx, dy, dz, 1f)
                    Log.e("AxisTouch", "x:${touchPoint[0]} y:${touchPoint[1]} z:${touchPoint[2]}")
                    val inverse = presenter.tempMatrix
                    val local = presenter.touchVector
                    // Moves the sphere point into the gizmo's own frame by the inverse of the
                    // current rotation; with an identity rotation local equals touchPoint.
                    Matrix.invertM(inverse, 0, presenter.rotationMatrix, 0)
                    Matrix.multiplyMV(local, 0, inverse, 0, touchPoint, 0)
                    Log.e("AxisTouch", "x:${local[0]} y:${local[1]} z:${local[2]}")
                    // a touch close to an axis ring starts rotating around that axis
                    val threshold = 30f
                    if (abs(local[0]) < threshold) {
                        presenter.stickerState = RotationState(0)
                        presenter.onTouchMove(floatArrayOf(dx, dy, dz, 1f))
                    } else if (abs(local[1]) < threshold) {
                        presenter.stickerState = RotationState(1)
                        presenter.onTouchMove(floatArrayOf(dx, dy, dz, 1f))
                    } else if (abs(local[2]) < threshold) {
                        presenter.stickerState = RotationState(2)
                        presenter.onTouchMove(floatArrayOf(dx, dy, dz, 1f))
                    } else {
                        // No ring was hit, so a free drag starts from this point and the current
                        // rotation matrix.
                        presenter.startState =
                            StartState(dx, dy, presenter.rotationState.rotationMatrix)
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = x - centerX
                val dy = centerY - y
                val axisRotation = presenter.stickerState
                if (axisRotation != null) {
                    // During the drag the point stays flat, with z 0.
                    val point = floatArrayOf(dx, dy, 0f, 1f)
                    // Type 3 uses the flat point as it is; every other type projects it with
                    // intersectPlane using the axis stored in the drag state.
                    val projected = if (axisRotation.type == 3) {
                        point
                    } else {
                        presenter.intersectPlane(
                            axisRotation.rotation,
                            floatArrayOf(0f, 0f, 0f),
                            floatArrayOf(0f, 0f, 1f),
                            point
                        )
                    }
                    val theta: Float
                    // When the projection yields null, the angle is measured in the screen plane
                    // with atan2 of x over y against the stored start vector.
                    if (projected == null) {
                        val start = axisRotation.quaternion
                        val startAngle = atan2(start[0], start[1])
                        // Nudges a point at the centre off zero so atan2 does not get two zeros.
                        if (point[1] * point[1] + point[0] * point[0] < 1e-08f) {
                            point[0] = 0.01f
                        }
                        theta = atan2(point[0], point[1]) - startAngle
                    } else {
                        val start = axisRotation.quaternion
                        // Otherwise the angle is the one between the start vector and the
                        // projected point, from their dot product divided by both lengths.
                        val dot = projected[0] * start[0] + projected[1] * start[1] + projected[2] * start[2]
                        val projectedLength =
                            sqrt(projected[0] * projected[0] + projected[1] * projected[1] + projected[2] * projected[2])
                        val startLength = sqrt(start[0] * start[0] + start[1] * start[1] + start[2] * start[2])
                        val cos = dot / (projectedLength * startLength)
                        // Worked example: start (1, 0, 0), projected (0, 1, 0) and axis (0, 0, 1)
                        // give cross (0, 0, 1), a positive sign and theta of +90 degrees.
                        val cross = floatArrayOf(
                            start[1] * projected[2] - start[2] * projected[1],
                            start[2] * projected[0] - start[0] * projected[2],
                            start[0] * projected[1] - start[1] * projected[0]
                        )
                        val axis = axisRotation.rotation
                        // the sign of the angle follows the side of the cross product along the axis
                        val positive = axis[0] * cross[0] + axis[1] * cross[1] + axis[2] * cross[2] > 0f
                        // Rounding can push cos just past plus or minus 1, where acos returns NaN,
                        // so it is clamped first.
                        val angle = acos(min(max(-1f, cos), 1f))
                        theta = if (positive) angle else -angle
                    }
                    val degrees = Math.toDegrees(theta.toDouble())
                    val lastState = presenter.stickerState
                    if (lastState != null) {
                        // shift by full turns to stay as close as possible to the last angle
                        var diff = 0.0
                        var unwrapped = degrees
                        // Example: last 10 and degrees 350 give -10, which is 20 away instead of
                        // 340.
                        if (degrees > lastState.angle) {
                            while (unwrapped > lastState.angle) {
                                diff = unwrapped - lastState.angle
                                unwrapped -= 360.0
                            }
                            if (!(diff > lastState.angle - unwrapped)) {
                                unwrapped += 360.0
                            }
                        } else if (degrees < lastState.angle) {
                            while (unwrapped < lastState.angle) {
                                diff = lastState.angle - unwrapped
                                unwrapped += 360.0
                            }
                            if (!(diff > unwrapped - lastState.angle)) {
                                unwrapped -= 360.0
                            }
                        }
                        // Only the unwrapped value is stored here; the matrix below is built from
                        // the raw degrees.
                        lastState.angle = unwrapped
                        Log.e("onRotateAxisMoved", "lastRotateTheta:${unwrapped.toInt()}")
                    }
                    Matrix.setIdentityM(presenter.tempMatrix, 0)
                    val axis = axisRotation.rotation
                    // Rotates about the drag's axis by the angle from the start vector.
                    Matrix.rotateM(presenter.tempMatrix, 0, degrees.toFloat(), axis[0], axis[1], axis[2])
                    // The new rotation is built each time from the matrix saved in the drag state,
                    // so moves do not add up from frame to frame.
                    Matrix.multiplyMM(presenter.rotationMatrix, 0, presenter.tempMatrix, 0, axisRotation.matrix, 0)
                    presenter.rotationState.update(presenter.rotationMatrix, axisRotation)
                    // The second argument is true only for type 2.
                    presenter.eulerAngles.updateFromMatrix(presenter.rotationMatrix, axisRotation.type == 2)
                    presenter.rotationView?.refreshRotate(presenter.rotationState, true, false)
                }
                // Without a free drag the move ends here; an axis drag has already been applied
                // above.
                val freeRotation = presenter.startState ?: return true
                val deltaX = dx - freeRotation.startX
                // dy was flipped above, so deltaY grows as the finger moves down the screen.
                val deltaY = freeRotation.startY - dy
                val inverse = presenter.tempMatrix
                val localAxis = presenter.touchVector
                // The inverse of the start matrix expresses a screen axis in the gizmo's frame,
                // since rotateM applies its turn in that frame.
                Matrix.invertM(inverse, 0, freeRotation.startMatrix, 0)
                Matrix.multiplyMV(localAxis, 0, inverse, 0, floatArrayOf(0f, 1f, 0f, 1f), 0)
                // Writes into rotationMatrix from the saved start matrix, so each move replaces
                // the last; a third of a degree per pixel, so 90 pixels turn 30 degrees about the
                // vertical.
                Matrix.rotateM(
                    presenter.rotationMatrix, 0, freeRotation.startMatrix, 0,
                    deltaX * 0.33333334f, localAxis[0], localAxis[1], localAxis[2]
                )
                // The screen x axis, taken through the same start inverse, turns the result in
                // place for the vertical drag.
                Matrix.multiplyMV(localAxis, 0, inverse, 0, floatArrayOf(1f, 0f, 0f, 1f), 0)
                Matrix.rotateM(presenter.rotationMatrix, 0, deltaY * 0.33333334f, localAxis[0], localAxis[1], localAxis[2])
                // A null drag state marks this as a free rotation.
                presenter.rotationState.update(presenter.rotationMatrix, null)
                presenter.eulerAngles.updateFromMatrix(presenter.rotationMatrix, false)
                presenter.rotationView?.refreshRotate(presenter.rotationState, true, false)
                return true
            }
            // Whichever drag is active is cleared, and its final report is sent with isEnd true.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (presenter.stickerState != null) {
                    presenter.stickerState = null
                    presenter.rotationState.update(presenter.rotationMatrix, null)
                    presenter.rotationView?.refreshRotate(presenter.rotationState, true, true)
                }
                if (presenter.startState != null) {
                    presenter.startState = null
                    presenter.rotationState.update(presenter.rotationMatrix, null)
                    presenter.rotationView?.refreshRotate(presenter.rotationState, true, true)
                }
            }
        }
        return true
    }

    private fun isSupportGl20(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val configurationInfo = am.deviceConfigurationInfo
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is 2.0 and
        // 0x30000 is 3.0.
        return configurationInfo.reqGlEsVersion >= 0x20000
    }

    private fun isSupportGl30(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val configurationInfo = am.deviceConfigurationInfo
        return configurationInfo.reqGlEsVersion >= 0x30000
    }

    /**
     * Runs on the thread that handles the touch; the lock keeps onDrawFrame from reading a
     * half-copied state.
     */
    override fun refreshRotate(order: MatrixState, callListener: Boolean, isEnd: Boolean) {
        synchronized(rotationRender.lock) {
            order.copyTo(rotationRender.order)
        }
        requestRender()
        // The rotation vector is computed even when the listener is not called.
        val vector = matrixToRotationVector(order.rotationMatrix)
        if (callListener) onRotateVectorListener(vector, isEnd)
    }

    inner class RotationRenderer : GLTextureView.GlTextureRenderer {
        /**
         * Shared by refreshRotate and onDrawFrame to guard order.
         */
        var lock = Any()
        /**
         * The renderer's own copy of the state, filled only through copyTo inside the lock.
         */
        val order: MatrixState = MatrixState()
        var width = 0
        var height = 0
        /**
         * Created in onSurfaceChanged, so onDrawFrame needs that call to have happened first.
         */
        lateinit var glProgram: SceneRenderer
        override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        }

        override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
            // The sphere radius used for touches is half the surface height.
            radius = height / 2f
            this.height = height
            this.width = width
            // On a resize the old programs are deleted before new ones are made, so each surface
            // change leaves one set of three.
            if (::glProgram.isInitialized) {
                GLES30.glDeleteProgram(glProgram.sphereGuide.program)
                GLES30.glDeleteProgram(glProgram.circleOutline.program)
                GLES30.glDeleteProgram(glProgram.axisLines.program)
            }
            glProgram =
                SceneRenderer(radius, this.width, this.height)
            // The three programs are built the same way, each from vertexShaderSource and
            // fragmentShaderSource.
            glProgram.sphereGuide.apply {
                program = GLES30.glCreateProgram()
                val vertexShader = GLES30.glCreateShader(GLES30.GL_VERTEX_SHADER)
                GLES30.glShaderSource(vertexShader, vertexShaderSource)
                GLES30.glCompileShader(vertexShader)
                val fragmentShader =
                    GLES30.glCreateShader(GLES30.GL_FRAGMENT_SHADER)
                GLES30.glShaderSource(fragmentShader, fragmentShaderSource)
                GLES30.glCompileShader(fragmentShader)
                GLES30.glAttachShader(program, vertexShader)
                GLES30.glAttachShader(program, fragmentShader)
                GLES30.glLinkProgram(program)
                // Once linked, the program keeps the compiled code, so the shader objects can be
                // deleted at once.
                GLES30.glDeleteShader(vertexShader)
                GLES30.glDeleteShader(fragmentShader)
                // The attribute and uniform locations are kept on each part for the drawing code.
                positionAttrib = GLES30.glGetAttribLocation(program, "aPosition")
                mvpUniform = GLES30.glGetUniformLocation(program, "mvpMatrix")
                colorUniform = GLES30.glGetUniformLocation(program, "axisColor")
            }

            glProgram.circleOutline.apply {
                program = GLES30.glCreateProgram()
                val vertexShader = GLES30.glCreateShader(GLES30.GL_VERTEX_SHADER)
                GLES30.glShaderSource(vertexShader, vertexShaderSource)
                GLES30.glCompileShader(vertexShader)
                val fragmentShader =
                    GLES30.glCreateShader(GLES30.GL_FRAGMENT_SHADER)
                GLES30.glShaderSource(fragmentShader, fragmentShaderSource)
                GLES30.glCompileShader(fragmentShader)
                GLES30.glAttachShader(program, vertexShader)
                GLES30.glAttachShader(program, fragmentShader)
                GLES30.glLinkProgram(program)
                GLES30.glDeleteShader(vertexShader)
                GLES30.glDeleteShader(fragmentShader)
                positionAttrib = GLES30.glGetAttribLocation(program, "aPosition")
                mvpUniform = GLES30.glGetUniformLocation(program, "mvpMatrix")
                colorUniform = GLES30.glGetUniformLocation(program, "axisColor")
            }
            glProgram.axisLines.apply {
                program = GLES30.glCreateProgram()
                val vertexShader = GLES30.glCreateShader(GLES30.GL_VERTEX_SHADER)
                GLES30.glShaderSource(vertexShader, vertexShaderSource)
                GLES30.glCompileShader(vertexShader)
                val fragmentShader =
                    GLES30.glCreateShader(GLES30.GL_FRAGMENT_SHADER)
                GLES30.glShaderSource(fragmentShader, fragmentShaderSource)
                GLES30.glCompileShader(fragmentShader)
                GLES30.glAttachShader(program, vertexShader)
                GLES30.glAttachShader(program, fragmentShader)
                GLES30.glLinkProgram(program)
                GLES30.glDeleteShader(vertexShader)
                GLES30.glDeleteShader(fragmentShader)
                positionAttrib = GLES30.glGetAttribLocation(program, "aPosition")
                mvpUniform = GLES30.glGetUniformLocation(program, "mvpMatrix")
                colorUniform = GLES30.glGetUniformLocation(program, "axisColor")
            }
        }

        override fun onDrawFrame(gl: GL10) {
            synchronized(lock) {
                // Draws under the same lock refreshRotate takes, using the translation, rotation
                // and sticker type last copied in.
                val order = this.order
                glProgram.draw(
                    order.translateMatrix,
                    order.rotationMatrix,
                    order.stickerType
                )
            }
        }
    }
}
