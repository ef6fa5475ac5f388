/*
 * Checks the boundary case of audio following. A lyric caption names the audio as its follow
 * target but starts at 1,000,000, exactly where the audio ends. After a sync it must stay unbound.
 * The timeline editor is a dynamic proxy that answers every method with a list holding only that
 * caption.
 */
package g.p.k.i.c1.c0.m.v.follow.audio;

import static org.junit.Assert.assertNull;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeLyricCaption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Collections;

import app.core.common.provider.ClipAttributeProvider;
import app.editor.intercept.EmptyAttachInterceptor;
import app.video.editor.timeline.TimelineEditor;

/** A lyric caption starting where its audio ends is not bound to that audio. */
@RunWith(RobolectricTestRunner.class)
public class AudioFollowSyncerTest {

    @Test
    public void captionStartingAtTheAudioEndIsNotBound() {
        // The provider's service is set before the Audio and caption beans are built.
        ClipAttributeProvider.provider.lazyService.value = new EmptyAttachInterceptor();
        Audio audio = new Audio();
        audio.setStart(0);
        audio.setEnd(1_000_000);
        audio.setInPoint(0);
        RecognizeLyricCaption caption = new RecognizeLyricCaption("la", 1_000_000, 2_000_000);
        caption.setSpecificFollowId(audio.getId());
        // Whatever method the syncer calls, the proxy returns the one-caption list, so any clip
        // lookup sees only this caption.
        TimelineEditor editor = (TimelineEditor) Proxy.newProxyInstance(TimelineEditor.class.getClassLoader(),
                new Class<?>[] {TimelineEditor.class},
                (proxy, method, args) -> Collections.<Clip>singletonList(caption));

        new AudioFollowSyncer().onClipSync(editor, null, audio, null, null);

        // The caption spans 1,000,000 to 2,000,000 and the audio 0 to 1,000,000; they meet only at
        // one instant, so no follow clip is set.
        assertNull(caption.getFollowClip());
    }
}
