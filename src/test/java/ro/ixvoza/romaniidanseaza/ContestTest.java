/*
 * Tests the contest section, which sits at drawer position 3. contests() opens its hub, and
 * enterContest() logs in before start() so the app launches with an account. video() writes a file
 * of zero bytes and registers its duration, nameVideo() fills in the naming dialog, and upload()
 * combines them: it answers the file picker with the file and waits for a toast or a message
 * dialog. The test server's data begins with four uploads and two votes, so counts and indexes
 * such as 4 are measured from that.
 */
package ro.ixvoza.romaniidanseaza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.fragments.CategoriesFragment;
import ro.ixvoza.romaniidanseaza.fragments.EnterContestFragment;
import ro.ixvoza.romaniidanseaza.fragments.MainFragment;
import ro.ixvoza.romaniidanseaza.fragments.PublicVideosFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dance contest: its hub, entering it with a video and the contestants' videos. */
public class ContestTest extends AppTest {

    /**
     * Opens the contest hub, which DrawerTest shows to be ContestsFragment, after the app has
     * started and the terms are accepted.
     */
    private MainActivity contests() {
        MainActivity activity = start();
        chooseInDrawer(activity, 3);
        return activity;
    }

    @Test
    public void contestsHubOpensEnteringAfterLoginTheContestantsAndTheTutorials() {
        // Without an account, Enter Contest only shows the dialog that holds a login button. The
        // other two buttons replace the hub, so the drawer is chosen again before the tutorials
        // button can be found.
        MainActivity activity = contests();
        View hub = shown(activity).getView();
        hub.findViewById(R.id.btnEnterContest).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin));
        hub.findViewById(R.id.btnOtherContestants).performClick();
        assertTrue(shown(activity) instanceof PublicVideosFragment);
        chooseInDrawer(activity, 3);
        shown(activity).getView().findViewById(R.id.btnTutorials).performClick();
        assertTrue(shown(activity) instanceof CategoriesFragment);

        // After logging in through the login screen while the app is running, the reopened hub's
        // Enter Contest shows the entry form instead of the login dialog.
        login("maria@example.com", "0711111111");
        chooseInDrawer(activity, 3);
        shown(activity).getView().findViewById(R.id.btnEnterContest).performClick();
        assertTrue(shown(activity) instanceof EnterContestFragment);
    }

    /** Names the video in the dialog that the button opens and presses OK. */
    private static Dialog nameVideo(MainActivity activity, int button, String name) {
        // The dialog is returned so that callers can check whether a refused name closed it.
        shown(activity).getView().findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etVideoName)).setText(name);
        dialog.findViewById(R.id.btnOk).performClick();
        return dialog;
    }

    /**
     * The file is made of zeros, so its length equals bytes. Its duration is registered in
     * milliseconds against its path, so 45 seconds becomes "45000", for the app's metadata lookup
     * to read.
     */
    private File video(String name, int bytes, int seconds) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
        return file;
    }

    /** Enters the contest, picks the file as the named video and waits for what the upload tells. */
    private void upload(MainActivity activity, File file, String name) {
        // Each upload starts again from the hub, so that the entry form's buttons are the ones
        // shown.
        chooseInDrawer(activity, 3);
        shown(activity).getView().findViewById(R.id.btnEnterContest).performClick();
        nameVideo(activity, R.id.btnUploadVideo, name);
        // Naming a video for upload starts a picker for a result, and its intent is kept so that
        // the answer can be sent back to it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Clearing the earlier dialogs and toasts means the wait below can only end on what this
        // upload produced.
        ShadowDialog.reset();
        ShadowToast.reset();
        // This answers the picker with the file's Uri, as if the user had picked it, and that
        // starts the app's upload path.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> toast() != null || ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
    }

    /**
     * Logs in before starting, so the account is already stored when MainActivity launches.
     */
    private MainActivity enterContest() {
        login("maria@example.com", "0711111111");
        return start();
    }

    @Test
    public void aNamedVideoIsUploadedToTheServer() throws IOException {
        // A 2048-byte, 45-second video returns the app to the home screen with the moderation
        // message. The server stores it at index 4, after its four existing uploads, with the
        // title and the byte count sent.
        MainActivity activity = enterContest();
        upload(activity, video("dans.mp4", 2048, 45), "Dansul meu");
        assertTrue(shown(activity) instanceof MainFragment);
        assertEquals("Filmuletul tau a fost incarcat cu succes si va fi moderat in 48 de ore.", message());
        assertEquals("Dansul meu", server.data.getAsJsonArray("uploads").get(4).getAsJsonObject().get("title").getAsString());
        assertEquals(2048, server.data.getAsJsonArray("uploads").get(4).getAsJsonObject().get("size").getAsInt());
    }

    @Test
    public void anUploadShowsInMyAccountWithItsPictureAndPlaysItsOwnFile() throws IOException {
        // Drawer position 4 is the account screen, where the upload appears as page 3 of the
        // pager. Opening that page starts the player with a link, and reading that link's content
        // length of 2048 shows that it serves the uploaded bytes.
        MainActivity activity = enterContest();
        upload(activity, video("dans.mp4", 2048, 45), "Dansul meu");
        chooseInDrawer(activity, 4);
        ViewPager pager = shown(activity).getView().findViewById(R.id.vpTutorials);
        waitFor(() -> pager.getAdapter() != null);
        // instantiateItem builds page 3 directly, so the test does not need to scroll the pager to
        // it.
        View page = (View) pager.getAdapter().instantiateItem(pager, 3);
        assertEquals("Dansul meu", text(page, R.id.tvTitle));
        waitForServerPicture(page.findViewById(R.id.ivIcon), "thumbnail.png");
        page.performClick();
        String link = shadowOf(activity).getNextStartedActivity().getStringExtra("vimeoId");
        assertEquals(2048, new URL(link).openConnection().getContentLength());
    }

    @Test
    public void theVideoNeedsANameOfMoreThanFourCharactersAndCanBeRecorded() {
        // An empty name gets one message, and "abcd" (four characters) gets another and closes the
        // dialog. "abcde" passes, so recording shows the advice dialog and starts the camera with
        // a 60-second limit.
        MainActivity activity = enterContest();
        chooseInDrawer(activity, 3);
        shown(activity).getView().findViewById(R.id.btnEnterContest).performClick();
        nameVideo(activity, R.id.btnUploadVideo, "");
        assertEquals("Pentru a selecta un videoclip trebuie mai intai sa ii dai un nume!", message());
        Dialog named = nameVideo(activity, R.id.btnUploadVideo, "abcd");
        assertEquals("Numele trebuie sa contina mai mult de 4 caractere!", message());
        assertFalse(named.isShowing());
        Dialog record = nameVideo(activity, R.id.btnRegisterVideo, "abcde");
        // The dialog's decor view is searched because the text helper takes a View.
        assertTrue(text(record.getWindow().getDecorView(), R.id.tvDetails1).startsWith("Asigura-te ca dansezi"));
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        assertEquals(60, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
    }

    @Test
    public void uploadAfterARefusedRecordingNameOpensThePicker() {
        // A name refused for recording does not stop a later, valid name for upload from opening
        // the picker.
        MainActivity activity = enterContest();
        chooseInDrawer(activity, 3);
        shown(activity).getView().findViewById(R.id.btnEnterContest).performClick();
        nameVideo(activity, R.id.btnRegisterVideo, "abcd");
        nameVideo(activity, R.id.btnUploadVideo, "abcde");
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void uploadStatusesTellWhatHappened() throws IOException {
        // An empty file gives the failure message, and 61 seconds is over the 60-second limit, so
        // it gives both a toast and a message. The server still holds four uploads afterwards, so
        // neither file was stored.
        MainActivity activity = enterContest();
        upload(activity, video("gol.mp4", 0, 30), "Fara continut");
        assertEquals("Filmuletul nu s-a putut incarca, te rugam sa mai incerci.", message());
        upload(activity, video("lung.mp4", 1024, 61), "Prea lung");
        assertEquals("Durata filmuletului este mai mare de 60s.", toast());
        assertTrue(message().endsWith("filmuletul nu poate depasi 1 minut."));
        assertEquals(4, server.data.getAsJsonArray("uploads").size());

        // Deleting the file after registering its duration leaves a Uri with no file behind it,
        // and the app stays on the entry form.
        File missing = video("lipsa.mp4", 10, 20);
        missing.delete();
        upload(activity, missing, "Disparut");
        assertTrue(toast().startsWith("Filmuletul nu exista in telefon"));
        assertTrue(shown(activity) instanceof EnterContestFragment);

        // This path has no registered metadata, so the file exists but has no duration to read.
        File noDuration = new File(app.getCacheDir(), "fara-durata.mp4");
        noDuration.createNewFile();
        upload(activity, noDuration, "Fara durata");
        assertTrue(toast().startsWith("Filmuletul nu exista in telefon"));

        // The first 20-second video is accepted, and the second in the same week is refused, so
        // the server ends with five uploads.
        upload(activity, video("unu.mp4", 100, 20), "Primul dans");
        upload(activity, video("doi.mp4", 100, 20), "Al doilea dans");
        assertEquals("Poti sa incarci un singur filmulet pe saptamana.", message());
        assertEquals(5, server.data.getAsJsonArray("uploads").size());
    }

    /**
     * Opens the contestants' list from the hub and waits for its adapter, which is set only once
     * the request has answered.
     */
    private ListView publicVideos(MainActivity activity) {
        shown(activity).getView().findViewById(R.id.btnOtherContestants).performClick();
        ListView list = shown(activity).getView().findViewById(R.id.lvVideos);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void contestantsVideosHaveWeeklyAndAllTabsAndCanBeVotedAndUnvoted() {
        // The user logs in first, so the weekly video already shows as voted by them (VOTAT, 1
        // vote).
        login("maria@example.com", "0711111111");
        MainActivity activity = contests();
        ListView list = publicVideos(activity);
        assertEquals(1, list.getAdapter().getCount());
        View weekly = list.getAdapter().getView(0, null, list);
        assertEquals("Radu Enache", text(weekly, R.id.tvName));
        assertEquals("1 voturi", text(weekly, R.id.tvVotes));
        assertEquals("VOTAT", text(weekly, R.id.btnVote));

        // Voting again takes the vote back: the count drops to 0 and the server's votes go from
        // two to one. A further press restores both.
        weekly.findViewById(R.id.btnVote).performClick();
        waitFor(() -> "VOTEAZA".equals(text(weekly, R.id.btnVote)));
        assertEquals("0 voturi", text(weekly, R.id.tvVotes));
        assertEquals(1, server.data.getAsJsonArray("votes").size());
        weekly.findViewById(R.id.btnVote).performClick();
        waitFor(() -> "VOTAT".equals(text(weekly, R.id.btnVote)));
        assertEquals("1 voturi", text(weekly, R.id.tvVotes));

        // Play starts an activity whose extra holds the video file's URL on the server. Share
        // needs the Facebook app, which the test device lacks, so only a toast appears.
        weekly.findViewById(R.id.btnPlay).performClick();
        assertEquals(server.getBaseUrl() + "contest/504.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("vimeoId"));
        weekly.findViewById(R.id.btnShare).performClick();
        assertEquals("Aplicatia de facebook nu este instalata!", toast());

        // The all-videos tab lists four videos, and item 2 is one this user has not voted for.
        // Switching back to the weekly tab returns the list to one video.
        shown(activity).getView().findViewById(R.id.btnAllVideos).performClick();
        assertEquals(4, list.getAdapter().getCount());
        View older = list.getAdapter().getView(2, null, list);
        assertEquals("Maria - tango", text(older, R.id.tvTitle));
        assertEquals("1 voturi", text(older, R.id.tvVotes));
        assertEquals("VOTEAZA", text(older, R.id.btnVote));
        shown(activity).getView().findViewById(R.id.btnWeeklyVideos).performClick();
        assertEquals(1, list.getAdapter().getCount());

        // Back to the list from another screen, it loads again without doubling.
        chooseInDrawer(activity, 1);
        // Back from drawer screen 1 returns to a fresh contestants' list, which must still hold
        // one video.
        activity.onBackPressed();
        ListView again = shown(activity).getView().findViewById(R.id.lvVideos);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(1, again.getAdapter().getCount());
    }

    @Test
    public void votingWithoutAnAccountAsksToLogIn() {
        // With no account, a vote press only asks to log in, and the server keeps its two votes.
        MainActivity activity = contests();
        ListView list = publicVideos(activity);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnVote).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin));
        assertEquals(2, server.data.getAsJsonArray("votes").size());
    }

    @Test
    @Config(qualifiers = "large")
    public void onATabletBothListsShowAtOnce() {
        // With the large qualifier, the layout holds a second list, lvVideos1, beside the weekly
        // one. It shows all four videos, and the all-videos button is disabled.
        MainActivity activity = contests();
        ListView weekly = publicVideos(activity);
        ListView all = shown(activity).getView().findViewById(R.id.lvVideos1);
        waitFor(() -> all.getAdapter() != null);
        assertEquals(1, weekly.getAdapter().getCount());
        assertEquals(4, all.getAdapter().getCount());
        assertFalse(shown(activity).getView().findViewById(R.id.btnAllVideos).isEnabled());
    }
}
