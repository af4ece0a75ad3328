/*
 * Drives the navigation drawer, both through the menu button and by clicking items at their
 * positions. Positions 0 to 3 show screens, and 4 to 9 show dialogs, other screens or outside
 * links. Further tests check that back on the home screen asks before leaving, and that every item
 * except home reports the missing connection when offline.
 */
package ro.ixvoza.romaniidanseaza;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.fragments.CategoriesFragment;
import ro.ixvoza.romaniidanseaza.fragments.ContestsFragment;
import ro.ixvoza.romaniidanseaza.fragments.DWTSFeedFragment;
import ro.ixvoza.romaniidanseaza.fragments.MainFragment;
import ro.ixvoza.romaniidanseaza.fragments.NavigationDrawerFragment;
import ro.ixvoza.romaniidanseaza.fragments.RewardsFragment;
import ro.ixvoza.romaniidanseaza.fragments.StarsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer: the menu button and its eleven items. */
public class DrawerTest extends AppTest {

    @Test
    public void menuButtonTogglesTheDrawerAndItsItemsOpenTheScreens() {
        MainActivity activity = start();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        View menu = activity.findViewById(R.id.btnMenu);
        // The drawer slides as frames are drawn, and drawing computes its scroll.
        View drawerLayout = activity.findViewById(R.id.drawer_layout);
        menu.performClick();
        // Each poll calls computeScroll so the slide moves on, and isDrawerOpen becomes true only
        // once it has finished.
        waitFor(() -> {
            drawerLayout.computeScroll();
            return drawer.isDrawerOpen();
        });
        menu.performClick();
        waitFor(() -> {
            drawerLayout.computeScroll();
            return !drawer.isDrawerOpen();
        });

        // Positions 0 to 3 map in order to these fragment classes.
        Class<?>[] screens = {MainFragment.class, StarsFragment.class, CategoriesFragment.class, ContestsFragment.class};
        for (int i = 0; i < screens.length; i++) {
            chooseInDrawer(activity, i);
            assertEquals(screens[i], shown(activity).getClass());
        }
        // Without an account, position 4 asks to log in. Position 5 opens the show's Facebook
        // page, and 6 shows the feed.
        chooseInDrawer(activity, 4);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin));
        chooseInDrawer(activity, 5);
        assertEquals("https://www.facebook.com/example", shadowOf(activity).getNextStartedActivity().getDataString());
        chooseInDrawer(activity, 6);
        assertTrue(shown(activity) instanceof DWTSFeedFragment);
        // Clearing dialogs stops the login dialog from position 4 from being mistaken for the
        // dialog that position 7 shows.
        ShadowDialog.reset();
        chooseInDrawer(activity, 7);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnCreateAccount));
        chooseInDrawer(activity, 8);
        assertTrue(shown(activity) instanceof RewardsFragment);
        // Position 9 opens the rules PDF served by the test server.
        chooseInDrawer(activity, 9);
        assertEquals(server.getBaseUrl() + "regulament.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Back shows the exit question over the one home screen. */
    private static void backAsksBeforeLeaving(MainActivity activity) {
        // The container keeping a single child shows that back did not pop the home screen, and
        // the newest dialog is the exit question with its No button.
        assertTrue(shown(activity) instanceof MainFragment);
        ShadowDialog.reset();
        activity.onBackPressed();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnNo));
    }

    @Test
    public void backAtHomeAfterHomeInTheDrawerOrAfterLogOutAsksBeforeLeaving() {
        // Home is reached in two ways: by choosing item 1 and then item 0, and by logging out from
        // the account screen at position 4, which needs the account made before start.
        login("maria@example.com", "0711111111");
        MainActivity activity = start();
        chooseInDrawer(activity, 1);
        chooseInDrawer(activity, 0);
        backAsksBeforeLeaving(activity);
        chooseInDrawer(activity, 4);
        shown(activity).getView().findViewById(R.id.btnLogOut).performClick();
        backAsksBeforeLeaving(activity);
    }

    @Test
    public void offlineEveryItemButHomeSaysThereIsNoConnection() {
        login("maria@example.com", "0711111111");
        MainActivity activity = start();
        goOffline();
        // Items 1 to 10 are tried one at a time, with dialogs cleared each time, so each message
        // comes from that item. The home screen stays shown throughout.
        for (int position = 1; position <= 10; position++) {
            ShadowDialog.reset();
            chooseInDrawer(activity, position);
            assertEquals("item " + position, "Conexiune la internet inexistenta!", message());
        }
        assertTrue(shown(activity) instanceof MainFragment);
    }
}
