/*
 * Builds each of the app's player activities under Robolectric with one fixed link in the
 * "vimeoId" extra, then checks what each player took in. The checks read the shadowed VideoView,
 * the ExoPlayer read from a private field, or the web view's last loaded page. The shared play
 * helper runs each activity through setup() before any assertion, so every test sees the state
 * after create, start and resume.
 */
package ro.ixvoza.romaniidanseaza;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.exoplayer.ExoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;

import ro.ixvoza.romaniidanseaza.activities.LiveStreamActivity;
import ro.ixvoza.romaniidanseaza.activities.PlayVideoActivity;
import ro.ixvoza.romaniidanseaza.activities.PlayVideoWebViewActivity;
import ro.ixvoza.romaniidanseaza.activities.VideoPlay;
import ro.ixvoza.romaniidanseaza.utils.ui.HTML5WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video players. */
public class PlayersTest extends AppTest {

    /**
     * Every activity built through play gets this same link, and the assertions compare against it
     * exactly.
     */
    private static final String LINK = "http://127.0.0.1:1/video/11.mp4";

    /**
     * All three players read their link from the "vimeoId" extra, so one intent shape serves every
     * one of them.
     */
    private static <T extends Activity> ActivityController<T> play(Class<T> player) {
        return Robolectric.buildActivity(player, new Intent().putExtra("vimeoId", LINK)).setup();
    }

    @Test
    public void videoPlayPlaysTheGivenLinkOncePreparedAndTellsAnError() {
        VideoPlay activity = play(VideoPlay.class).get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video));
        assertEquals(LINK, video.getVideoURIString());
        // The test fires the prepared callback itself, with a null player; the activity reacts by
        // starting playback, which the shadow records as START.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Returning true from onError tells VideoView the error was handled, so it adds no error
        // dialog of its own; the toast is then the only sign of the failure.
        assertTrue(video.getOnErrorListener().onError(null, 1, 0));
        assertEquals("Player-ul nu poate fi initializat", toast());
    }

    @Test
    public void liveStreamPlaysItsStream() {
        // No extra is passed here because this activity builds its own stream URL, so only the
        // URL's start is checked and any trailing query part may vary.
        LiveStreamActivity activity = Robolectric.buildActivity(LiveStreamActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video));
        assertTrue(video.getVideoURIString().startsWith("http://player.vimeo.com/external/102932331.m3u8"));
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void playVideoActivityStartsAPlayerWithTheBuiltRenderers() throws Exception {
        ActivityController<PlayVideoActivity> controller = play(PlayVideoActivity.class);
        // The activity offers no getter for its player, so the private field is read by
        // reflection; renaming that field makes getDeclaredField throw NoSuchFieldException.
        Field field = PlayVideoActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        ExoPlayer player = (ExoPlayer) field.get(controller.get());
        assertEquals(ExoPlayer.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        // Destroying the activity must release the player, which shows as the player falling back
        // to STATE_IDLE.
        controller.destroy();
        assertEquals(ExoPlayer.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void webViewPlayerOpensTheGivenPage() {
        PlayVideoWebViewActivity activity = play(PlayVideoWebViewActivity.class).get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The web view is the first child of the content frame's first child; any change to that
        // nesting breaks this cast.
        HTML5WebView web = (HTML5WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
