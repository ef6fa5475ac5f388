/*
 * Builds a real timeline with one audio track and a clip that already carries three fx. It
 * registers that clip under an Audio bean's id in the editor's clipEntries, changes the voice, and
 * expects a single fx left on the clip.
 */
package editor.audio.track;

import static org.junit.Assert.assertEquals;

import com.eltator.library.video.bean.clip.Audio;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;

import app.core.common.provider.ClipAttributeProvider;
import app.editor.intercept.EmptyAttachInterceptor;
import app.video.effect.model.ClipTrackPair;

/** A voice change on a music clip: the clip ends up with only the new voice effect. */
@RunWith(RobolectricTestRunner.class)
public class AudioTrackEditorTest {

    @Test
    public void changeVoiceReplacesEveryEarlierFx() throws Exception {
        NvsVideoResolution res = new NvsVideoResolution();
        res.imageWidth = 720;
        res.imageHeight = 1280;
        // A 720x1280 timeline at 30 frames per second with a default audio resolution.
        NvsTimeline timeline = NvsStreamingContext.getInstance()
                .createTimeline(res, new NvsRational(30, 1), new NvsAudioResolution());
        NvsAudioTrack track = timeline.appendAudioTrack();
        // An empty temp file gives addClip a path that exists; deleteOnExit removes it when the
        // JVM ends.
        File music = File.createTempFile("music", ".mp3");
        music.deleteOnExit();
        // Adds the clip at 0 and trims it from 0 to 1,000,000.
        NvsAudioClip clip = track.addClip(music.getPath(), 0, 0, 1_000_000);
        clip.appendFx("old1");
        clip.appendFx("old2");
        clip.appendFx("old3");
        // Sets the shared attribute provider's service before the Audio bean is created.
        ClipAttributeProvider.provider.lazyService.value = new EmptyAttachInterceptor();
        AudioTrackEditor editor = new AudioTrackEditor(null, timeline, new HashMap());
        Audio audio = new Audio();
        // Registering the native track and clip under the bean's id lets changeAudioVoice find
        // them without the editor having built them.
        editor.clipEntries.put(audio.getId(), new ClipTrackPair(track, clip));

        editor.changeAudioVoice(audio, "robot");

        // Three old fx plus the new one would make 4 if none were removed; 1 means all three
        // earlier fx were replaced.
        assertEquals(1, clip.getFxCount());
    }
}
