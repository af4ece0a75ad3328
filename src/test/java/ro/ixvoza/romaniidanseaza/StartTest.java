/*
 * Covers first launch and leaving the app: the home fragment, and the image loader and config set
 * up at start. It also covers the terms dialog that blocks until its box is checked, the home
 * banner and buttons, the limited retries of a failed config request, and the exit confirmation.
 * Dialogs are read through ShadowDialog.getLatestDialog and started activities through the
 * activity's shadow, so each assertion looks at the newest dialog or intent after the click under
 * test.
 */
package ro.ixvoza.romaniidanseaza;

import android.app.Dialog;
import android.widget.CheckBox;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.SpiceServiceAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.fragments.CategoriesFragment;
import ro.ixvoza.romaniidanseaza.fragments.ContestsFragment;
import ro.ixvoza.romaniidanseaza.fragments.DWTSFeedFragment;
import ro.ixvoza.romaniidanseaza.fragments.MainFragment;
import ro.ixvoza.romaniidanseaza.fragments.StarsFragment;
import ro.ixvoza.romaniidanseaza.network.responses.ConfigResponse;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, the home screen and leaving the app. */
public class StartTest extends AppTest {

    @Test
    public void startShowsHomeAndAsksForTermsUntilAccepted() {
        MainActivity activity = launch();
        assertTrue(shown(activity) instanceof MainFragment);
        assertTrue(ImageLoader.getInstance().isInited());
        waitFor(() -> PersistentConfig.load(activity).getConfig() != null);
        assertEquals(server.getBaseUrl() + "live/stream.m3u8", PersistentConfig.load(activity).getConfig().getLinkStream());

        // The terms dialog is up at first launch, and its continue button stays disabled until the
        // checkbox is ticked.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertFalse(terms.findViewById(R.id.btnContinue).isEnabled());
        // Tapping the header opens the server's terms document through a view intent.
        terms.findViewById(R.id.tvDialogHeader).performClick();
        assertEquals(server.getBaseUrl() + "termeni_conditii.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
        ((CheckBox) terms.findViewById(R.id.ckTerms)).setChecked(true);
        terms.findViewById(R.id.btnContinue).performClick();
        assertFalse(terms.isShowing());

        // Once the terms are accepted, a second launch opens no new dialog, so the latest dialog
        // is still the accepted one.
        launch();
        assertSame(terms, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedConfigIsAskedForAgainOnlyAFewTimes() {
        MainActivity activity = start();
        // Only config requests added to the SpiceManager are counted. AtomicInteger keeps the
        // count right if the listener runs on another thread.
        AtomicInteger sent = new AtomicInteger();
        activity.getSpiceManager().addSpiceServiceListener(new SpiceServiceAdapter() {
            @Override
            public void onRequestAdded(CachedSpiceRequest<?> request, RequestProcessingContext context) {
                if (request.getResultType() == ConfigResponse.class) {
                    sent.incrementAndGet();
                }
            }
        });
        // With the server stopped, every config request fails.
        server.stop();
        activity.getConfig();
        // Each request tries 3 times, 2.5 s apart, before it fails; then it is sent again.
        waitFor(() -> sent.get() == 4, 60);
        // Nine more seconds without a new request show that the sends stop at 4.
        long end = System.currentTimeMillis() + 9000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(4, sent.get());
    }

    @Test
    public void termsCloseAfterTheNoConnectionMessage() {
        // Offline, tapping the terms header shows a no-connection message instead of opening the
        // document; once that message is cancelled, the terms can still be accepted and the dialog
        // closes.
        goOffline();
        launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.tvDialogHeader).performClick();
        assertEquals("Conexiune la internet inexistenta!", message());
        ShadowDialog.getLatestDialog().cancel();
        ((CheckBox) terms.findViewById(R.id.ckTerms)).setChecked(true);
        terms.findViewById(R.id.btnContinue).performClick();
        assertFalse(terms.isShowing());
    }

    @Test
    public void homeShowsABannerFromTheConfigAndItsButtonsOpenTheScreens() {
        // start runs first, and launch then opens the home screen again; the banner's picture is
        // served by the test server.
        start();
        MainActivity activity = launch();
        waitForServerPicture(activity.findViewById(R.id.wvPromo), "banner.png");
        activity.findViewById(R.id.wvPromo).performClick();
        String link = shadowOf(activity).getNextStartedActivity().getDataString();
        // Either banner link passes, since the test does not fix which banner is shown.
        assertTrue(link, link.equals(server.getBaseUrl() + "vote") || link.equals(server.getBaseUrl() + "contest"));

        int[] buttons = {R.id.btnTvShow, R.id.btnTutorials, R.id.btnContests, R.id.btnDwts};
        Class<?>[] screens = {StarsFragment.class, CategoriesFragment.class, ContestsFragment.class, DWTSFeedFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // Popping the back stack before each click returns to the home fragment, so every
            // button is pressed from home; on the first pass there may be nothing to pop, which is
            // harmless.
            activity.getSupportFragmentManager().popBackStackImmediate();
            shown(activity).getView().findViewById(buttons[i]).performClick();
            assertEquals(screens[i], shown(activity).getClass());
        }
    }

    @Test
    public void backAtTheRootAsksBeforeLeaving() {
        MainActivity activity = start();
        // Back at the root opens an exit dialog instead of finishing; No closes it, and the
        // activity keeps running.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // A second back press builds a new dialog rather than reusing the dismissed one, and its
        // continue button finishes the activity.
        assertNotSame(exit, again);
        again.findViewById(R.id.btnContinue).performClick();
        assertTrue(activity.isFinishing());
    }
}
