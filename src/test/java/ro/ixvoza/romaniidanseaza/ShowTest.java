/*
 * Drives MainActivity's show screens through the drawer, the stars grid and a team's screen,
 * checking what each fragment shows and which intents and toasts its buttons produce. The helpers
 * stars and openTeam give every test the same route: open drawer item 1, wait for the grid's
 * adapter, then click a star to reach its team screen. Several tests change the server's data or
 * the saved "Config" string partway through. They then call activity.getConfig() again and wait
 * for the saved config to show the change before acting on it.
 */
package ro.ixvoza.romaniidanseaza;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.activities.VideoPlay;
import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.fragments.AboutTeamFragment;
import ro.ixvoza.romaniidanseaza.fragments.InfoTeamFragment;
import ro.ixvoza.romaniidanseaza.fragments.ShowFragment;
import ro.ixvoza.romaniidanseaza.fragments.VideoFragment;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentConfig;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentStringValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The show: stars, a team's screen, the weekly shows and their videos, and the live stream. */
public class ShowTest extends AppTest {

    /** Opens the stars and waits for them. */
    private GridView stars(MainActivity activity) {
        // Drawer item 1 is the stars screen. Its grid adapter is set only after the stars arrive,
        // so the wait keeps the caller from reading a null adapter.
        chooseInDrawer(activity, 1);
        GridView grid = shown(activity).getView().findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    private View openTeam(MainActivity activity, int position) {
        GridView grid = stars(activity);
        // performItemClick needs a view, so a fresh adapter view for the position is passed in
        // place of the on-screen child, with the position also used as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // After the click the shown fragment is the team screen, so its root view is returned.
        return shown(activity).getView();
    }

    @Test
    public void starsListTheTeamsAndTheLiveButtonPlaysTheStream() {
        MainActivity activity = start();
        GridView grid = stars(activity);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Dan Marin", text(grid.getAdapter().getView(1, null, grid), R.id.tvName));
        // The stars screen's live button starts VideoPlay with the stream link from the server's
        // config.
        shown(activity).getView().findViewById(R.id.btnLive).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), player.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "live/stream.m3u8", player.getStringExtra("vimeoId"));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Clicking a star replaces the grid with that team's AboutTeamFragment.
        assertTrue(shown(activity) instanceof AboutTeamFragment);
    }

    @Test
    public void teamScreenShowsTheTeamItsDetailsVideosAndFacebookPage() {
        MainActivity activity = start();
        View team = openTeam(activity, 0);
        assertEquals("Ana Popescu", text(team, R.id.tvStarName));
        assertEquals("Mihai Ionescu", text(team, R.id.tvPartenerName));
        // The page button sends a view intent whose data is the fixed page link in Constant.
        team.findViewById(R.id.btnFacebook).performClick();
        assertEquals(Constant.LINK_FACEBOOK_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        team.findViewById(R.id.btnMenu).performClick();
        assertTrue(shown(activity) instanceof InfoTeamFragment);
        assertEquals("Danseaza pentru prima data in emisiune.", text(shown(activity).getView(), R.id.tvInfo));
        // Back returns to the team screen, whose videos button then opens the weekly shows.
        activity.onBackPressed();
        shown(activity).getView().findViewById(R.id.btnVideos).performClick();
        assertTrue(shown(activity) instanceof ShowFragment);
    }

    @Test
    public void smsVoteOpensOnlyInTheVotingWindowAndNotForAnEliminatedTeam() {
        // With the show off, the vote window is closed: the SMS dialog opens without its continue
        // button, and no SMS intent is started.
        setShowOn(false);
        MainActivity activity = start();
        View team = openTeam(activity, 0);
        team.findViewById(R.id.btnVote).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After the saved config is cleared, voting still opens a dialog that has a continue
        // button, and the config is fetched and saved again, which the wait confirms.
        new PersistentStringValue("Config").setValue(app, "");
        // reset clears the recorded dialogs, so getLatestDialog below sees only the dialog this
        // click opens.
        ShadowDialog.reset();
        team.findViewById(R.id.btnVote).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue));
        waitFor(() -> PersistentConfig.load(app).getConfig() != null);

        // The old vote start is kept so the wait can tell when the config fetched after the show
        // is switched on has been saved.
        long voteStart = PersistentConfig.load(app).getConfig().getVoteStart();
        setShowOn(true);
        activity.getConfig();
        waitFor(() -> PersistentConfig.load(app).getConfig().getVoteStart() != voteStart);
        team.findViewById(R.id.btnVote).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // Inside the window, voting opens an SMS intent to the configured number, with the team's
        // code as the message body.
        assertEquals("sms:1234", sms.getDataString());
        assertEquals("ANA", sms.getStringExtra("sms_body"));

        activity.onBackPressed();
        // For the second team, voting only shows the eliminated toast; no SMS intent is started.
        openTeam(activity, 1).findViewById(R.id.btnVote).performClick();
        assertEquals("Echipa a fost eliminata din concurs!", toast());

        // A team without a status gets the SMS info and the config again.
        server.data.getAsJsonArray("stars").get(1).getAsJsonObject().remove("status");
        // With the config cleared again and the team screen reopened, voting on the team without a
        // status shows the dialog again and fetches the config again, which the final wait
        // confirms.
        new PersistentStringValue("Config").setValue(app, "");
        ShadowDialog.reset();
        activity.onBackPressed();
        openTeam(activity, 1).findViewById(R.id.btnVote).performClick();
        // The dialog comes back without its continue button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).getVisibility());
        waitFor(() -> PersistentConfig.load(app).getConfig() != null);
    }

    @Test
    public void weeklyShowsMaskTheInactiveOnesAndOpenTheTeamsVideos() {
        MainActivity activity = start();
        openTeam(activity, 0).findViewById(R.id.btnVideos).performClick();
        GridView shows = shown(activity).getView().findViewById(R.id.gridview);
        waitFor(() -> shows.getAdapter() != null);
        // Show 0 is active, so its mask stays hidden; show 2 is inactive, so it is masked, and
        // clicking it only shows a toast.
        assertEquals(View.GONE, shows.getAdapter().getView(0, null, shows).findViewById(R.id.ivMaskOverlay).getVisibility());
        View inactive = shows.getAdapter().getView(2, null, shows);
        assertEquals(View.VISIBLE, inactive.findViewById(R.id.ivMaskOverlay).getVisibility());
        shows.performItemClick(inactive, 2, 2);
        assertTrue(toast().startsWith("Momentan nu sunt disponibile dansuri"));

        // Show 1 opens that week's videos for the team in a VideoFragment.
        shows.performItemClick(shows.getAdapter().getView(1, null, shows), 1, 1);
        assertTrue(shown(activity) instanceof VideoFragment);
        GridView videos = shown(activity).getView().findViewById(R.id.gridview);
        waitFor(() -> videos.getAdapter() != null);
        assertEquals(1, videos.getAdapter().getCount());
        View video = videos.getAdapter().getView(0, null, videos);
        // The expected title starts with a space, exactly as the cell shows it.
        assertEquals(" Tango", text(video, R.id.tvTitle));
        video.findViewById(R.id.btnPlay).performClick();
        // Play starts the player with the video's server link in "vimeoId", the extra the players
        // read.
        assertEquals(server.getBaseUrl() + "video/12.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("vimeoId"));
        video.findViewById(R.id.btnShare).performClick();
        // No sharing app is installed under Robolectric, so share falls back to this toast.
        assertEquals("Aplicatia de facebook nu este instalata!", toast());
    }

    /**
     * The large qualifier makes Robolectric pick the tablet layouts. There the team screen holds
     * the shows grid and a videos panel itself, instead of opening new fragments.
     */
    @Test
    @Config(qualifiers = "large")
    public void onATabletTheTeamScreenShowsTheShowsAndTheirVideosInline() {
        MainActivity activity = start();
        View team = openTeam(activity, 0);
        assertEquals("Actrita de teatru.", text(team, R.id.tvDescription));
        GridView shows = team.findViewById(R.id.gridview);
        waitFor(() -> shows.getAdapter() != null);
        // Clicking a show fills the inline starGridView and makes the rlVideos panel visible; the
        // back-to-shows button hides the panel again.
        shows.performItemClick(shows.getAdapter().getView(0, null, shows), 0, 0);
        assertEquals(View.VISIBLE, team.findViewById(R.id.rlVideos).getVisibility());
        GridView videos = team.findViewById(R.id.starGridView);
        waitFor(() -> videos.getAdapter() != null);
        assertEquals(" Vals", text(videos.getAdapter().getView(0, null, videos), R.id.tvTitle));
        team.findViewById(R.id.btnBackToShows).performClick();
        assertEquals(View.GONE, team.findViewById(R.id.rlVideos).getVisibility());
    }

    @Test
    public void liveStreamPlaysOnlyWhileTheShowIsOnAndWithALink() {
        // Drawer item 10 is the live stream; with the show off, it only shows a toast and starts
        // nothing.
        setShowOn(false);
        MainActivity activity = start();
        chooseInDrawer(activity, 10);
        assertTrue(toast().startsWith("Momentan transmisiunea nu este disponibila."));
        assertNull(shadowOf(activity).getNextStartedActivity());

        setShowOn(true);
        // After the show is switched on and the live button is pressed, the test waits until
        // streamAvailable reads 1; only then does drawer item 10 start VideoPlay.
        shown(activity).getView().findViewById(R.id.btnLive).performClick();
        waitFor(() -> MainApplication.streamAvailable.getValue(app) == 1);
        chooseInDrawer(activity, 10);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), player.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "live/stream.m3u8", player.getStringExtra("vimeoId"));
        shown(activity).getView().findViewById(R.id.btnLive).performClick();
        assertEquals(server.getBaseUrl() + "live/stream.m3u8", shadowOf(activity).getNextStartedActivity().getStringExtra("vimeoId"));

        // An empty stream link in the server config makes item 10 refuse again even with the show
        // on. The wait looks for the empty linkStream in the stored JSON so the check runs only
        // after the new config is saved.
        server.data.getAsJsonObject("config").addProperty("link_stream", "");
        activity.getConfig();
        waitFor(() -> new PersistentStringValue("Config").getValue(app).contains("\"linkStream\":\"\""));
        // Resetting the toasts keeps the earlier refusal toast from satisfying the check below.
        org.robolectric.shadows.ShadowToast.reset();
        chooseInDrawer(activity, 10);
        assertTrue(toast().startsWith("Momentan transmisiunea nu este disponibila."));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
