/*
 * Declares loading for a video, with the result handed to a callback as a plain Object, plus a
 * separate cancel call.
 */
package beauty.effect;

import com.eltator.library.video.bean.clip.Video;


public interface VideoEffectLoader {

  void load(Video video,LoadCallback callback);

  void cancel();

  public interface LoadCallback {
    void onSuccess(Object result);
  }

}
