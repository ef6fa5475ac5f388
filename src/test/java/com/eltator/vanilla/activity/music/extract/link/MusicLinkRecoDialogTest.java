/*
 * Robolectric tests that open the link-confirmation dialog over a bare activity, check the name,
 * artist and length it shows for a model, then tap one of its buttons. Host records what the
 * dialog passes back, and the tests assert on those fields. show builds a new host for each test
 * and returns the dialog's view. idle is called after each tap and before the checks, so that
 * delayed work and fragment removal have already run.
 */
package com.eltator.vanilla.activity.music.extract.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.net.model.music.MusicLinkExtractModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Adding music from a share link: the resolved music is shown for confirmation; "add" hands
 * channel and model to the host and closes, "close" only closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicLinkRecoDialogTest {

    /**
     * The dialog reaches this activity through the listener interface; both fields stay null until
     * onAudioAddFromLink runs, which lets closeOnlyDismisses prove the callback never fired.
     */
    public static class Host extends FragmentActivity implements MusicLinkRecoDialog.OnAudioAddClickListener {
        String channel;
        MusicLinkExtractModel added;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is already in place when any view or
            // fragment of this activity is inflated.
            setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onAudioAddFromLink(@NonNull String linkChannel, @NonNull MusicLinkExtractModel model) {
            channel = linkChannel;
            added = model;
        }
    }

    private Host host;

    /**
     * setup() takes the activity through create, start and resume; executePendingTransactions
     * attaches the dialog fragment and the looper idle runs its posted work, so requireView does
     * not throw for a view not yet created.
     */
    private View show(MusicLinkExtractModel model) {
        host = Robolectric.buildActivity(Host.class).setup().get();
        ShowMusicLinkRecoDialogKt.showMusicLinkRecoDialog(host.getSupportFragmentManager(), "v.example", model);
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        MusicLinkRecoDialog dialog = (MusicLinkRecoDialog) host.getSupportFragmentManager().findFragmentByTag(MusicLinkRecoDialog.TAG);
        return dialog.requireView();
    }

    private void idle() {
        // Advancing the main looper's clock by 500 ms lets delayed posts run; the following flush
        // makes the dialog's removal visible to findFragmentByTag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        host.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void addHandsTheLinkToTheHostAndCloses() {
        MusicLinkExtractModel model = new MusicLinkExtractModel("https://v.example/a.mp3", "Song", null, 75, null, "Album");
        View root = show(model);
        assertEquals("Song", ((TextView) root.findViewById(R.id.tv_music_link_reco_name)).getText().toString());
        // No author: the album name stands in; 75 s shows as 01:15.
        assertEquals("Album", ((TextView) root.findViewById(R.id.tv_music_link_reco_artist)).getText().toString());
        assertEquals("01:15", ((TextView) root.findViewById(R.id.tv_music_link_reco_length)).getText().toString());

        AppStart.tap(root.findViewById(R.id.btn_music_link_reco_add));
        idle();

        assertEquals("v.example", host.channel);
        // The same instance was passed in, so this holds whether or not the model overrides
        // equals.
        assertEquals(model, host.added);
        assertNull(host.getSupportFragmentManager().findFragmentByTag(MusicLinkRecoDialog.TAG));
    }

    @Test
    public void closeOnlyDismisses() {
        // Here the author is set and album and duration are null, the opposite of the first test,
        // so the artist line shows the author.
        View root = show(new MusicLinkExtractModel("https://v.example/b.mp3", "Other", null, null, "Singer", null));
        assertEquals("Singer", ((TextView) root.findViewById(R.id.tv_music_link_reco_artist)).getText().toString());

        AppStart.tap(root.findViewById(R.id.btn_music_link_reco_close));
        idle();

        assertNull(host.added);
        assertNull(host.getSupportFragmentManager().findFragmentByTag(MusicLinkRecoDialog.TAG));
    }
}
