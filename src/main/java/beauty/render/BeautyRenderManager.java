/*
 * Renders beauty effects onto bitmaps through a request pool that runs a Renderer on a
 * handler-thread executor. Each request carries a bitmap, the beauty settings and a segmentation
 * detection. The Renderer uploads the bitmap to an input texture, renders into an output texture
 * of the same size and reads that texture back into a new ARGB_8888 bitmap. The two texture ids
 * live in the Renderer and are shared with the cancel listener, which deletes them when the pool
 * cancels.
 */
package beauty.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.beauty.seg.BeautyRenderer;
import app.core.VideoUtils;
import app.log.AppLog;
import app.mask.render.MaskConstants;
import app.render.executor.impl.HandlerThreadExecutor;

import com.sensetime.stmobile.model.STHumanAction;
import com.eltator.library.video.bean.beauty.Beauty;
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautySegDetection;

import kotlin.jvm.internal.Intrinsics;

import recognize.model.request.CancelListener;
import recognize.model.request.RequestManager;
import recognize.model.request.SyncRequestHandler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * 美颜渲染请求管理器，请求渲染的异步管理
 */
public final class BeautyRenderManager {

  /**
   * Pool that runs RendRequests through the Renderer below on a HandlerThreadExecutor; the
   * constructor registers the cancel listener on it.
   */
  public final RequestManager<RendRequest, Bitmap> renderPool =
      new RequestManager<RendRequest, Bitmap>(1, new HandlerThreadExecutor());

  public final Renderer renderer = new Renderer();

  /**
   * 请求参数
   */
  public static final class RendRequest {
    public final Bitmap bitmap;
    public final Beauty beauty;
    public final BeautySegDetection detection;

    public RendRequest(
        Bitmap bitmap,
        Beauty beauty,
        BeautySegDetection detection
    ) {
      this.bitmap = bitmap;
      this.beauty = beauty;
      this.detection = detection;
    }
  }

  /**
   * Mutable box for the output texture id; -1 means no texture has been allocated yet.
   */
  public static final class TextureHolder {
    public int textureId = -1;
  }

  /**
   * 渲染图片
   */
  public static final class Renderer implements SyncRequestHandler<RendRequest, Bitmap> {
    /** 渲染输出容器 */
    public TextureHolder textureHolder = new TextureHolder();
    /** 输入图纹理 */
    public int textureId = -1;
    /**
     * 渲染控制器
     */
    public BeautyRenderer beautyRender;

    /**
     * Lazily creates and initialises the BeautyRenderer on the first request. The human action is
     * scaled by bitmap width over detection image width, so a 720-wide bitmap with a 1440-wide
     * detection gives 0.5.
     */
    @Override
    public Bitmap load(RendRequest rendRequest) {
      if (beautyRender == null) {
        beautyRender = new BeautyRenderer();
        beautyRender.init();
      }
      Bitmap bitmap = rendRequest.bitmap;
      BeautySegDetection detection = rendRequest.detection;
      // The viewport, both textures and the readback all use these bitmap dimensions.
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      GLES20.glClearColor(0, 0, 0, 0);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      GLES20.glViewport(0, 0, width, height);

      // 更新纹理
      textureId = VideoUtils.uploadBitmapTexture(bitmap, textureId, true);

      // 创建输出纹理
      TextureHolder holder = textureHolder;
      // This local holds the output texture id and hides the field; this.textureId stays the input
      // texture that the render call uses.
      int textureId = holder.textureId;
      // The output texture is recreated whenever either dimension is nonzero, so in effect on
      // every call with a non-empty bitmap. The previous one is deleted first so its GL memory is
      // freed.
      if (textureId == -1 || width != 0 || height != 0) {
        if (textureId != -1) {
          GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // A zero-filled RGBA buffer of width*height*4 bytes sizes the new texture; 720x1280 gives
        // 3,686,400 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(width * height * 4);
        int textureID = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        textureId = textureID;
        // The holder is updated so that the render call, the readback and onCancel all see the new
        // output texture.
        holder.textureId = textureId;
      }
      // 应用美颜
      beautyRender.applyBeauty(rendRequest.beauty);
      // 使用渲染控制器渲染
      beautyRender.render(bitmap.getWidth(), bitmap.getHeight(),
          0, this.textureId, textureHolder.textureId, STHumanAction.humanActionResize(
              bitmap.getWidth() * 1f / detection.getImgWidth(), detection.getStHumanAction())
      );

      // 流出输出的纹理
      int outputTexture = textureHolder.textureId;
      // Saves the framebuffer that was bound on entry, because the readback binds a temporary one;
      // it is rebound just before returning.
      int[] currentFrameBufferId = new int[1];
      GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, currentFrameBufferId, 0);
      int textureWidth = width;
      int textureHeight = height;
      int colorFormat = MaskConstants.ZERO_VALUE;
      Bitmap inputBitmap = Bitmap.createBitmap(textureWidth, textureHeight,
          Bitmap.Config.ARGB_8888);
      ByteBuffer byteBuffer = null;
      // The readback only happens when the area is nonzero; otherwise byteBuffer stays null.
      if (textureWidth * textureHeight != 0) {
        byteBuffer = ByteBuffer.allocateDirect(textureWidth * textureHeight * 4);
        ((Buffer) byteBuffer).position(0);

        int[] frameBuffers = new int[1];
        // A temporary framebuffer with the output texture as colour attachment 0 lets glReadPixels
        // read the rendered result.
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexture);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
            (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
            (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
            (float) GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
            (float) GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D, outputTexture, 0);
        // Reads RGBA bytes straight into the direct buffer; the texture and framebuffer are then
        // unbound and the temporary framebuffer deleted.
        GLES20.glReadPixels(0, 0, textureWidth, textureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
            byteBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
      }
      inputBitmap.copyPixelsFromBuffer(byteBuffer);
      AppLog.debug("textureToBitmap", "" + inputBitmap.getWidth());
      // Restores the framebuffer binding saved before the readback, so the caller's GL state is
      // left as it was.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentFrameBufferId[0]);
      return inputBitmap;
    }
  }

  /**
   * On pool cancellation, deletes the input and output textures if either was allocated, where -1
   * marks an unallocated texture.
   */
  public final CancelListener<RendRequest> eventHandler = new CancelListener<RendRequest>() {
    @Override
    public void onCancel() {
      AppLog.infoAll("ImgBeautyRendManager", "handleRelease");
      Renderer renderer = BeautyRenderManager.this.renderer;
      int textureId = renderer.textureId;
      if (textureId != -1) {
        GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
      }
      int outputTextureId = renderer.textureHolder.textureId;
      if (outputTextureId != -1) {
        GLES20.glDeleteTextures(1, new int[] { outputTextureId }, 0);
      }
    }
  };

  public BeautyRenderManager() {
    RequestManager<RendRequest, Bitmap> pool = this.renderPool;
    Objects.requireNonNull(pool);
    Intrinsics.checkNotNullParameter(eventHandler, "eventHandler");
    // Removing before adding keeps exactly one registration of this listener. Field initialisers
    // have already run, so the pool and the handler are both non-null here.
    pool.cancelListeners.remove(eventHandler);
    pool.cancelListeners.add(eventHandler);
  }
}
