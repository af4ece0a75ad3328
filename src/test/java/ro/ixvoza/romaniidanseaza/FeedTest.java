/*
 * Tests the feed at drawer position 6 and the rewards at position 8. The server's feed gives three
 * messages on the first page and two on the next. The end-of-list callback is called directly to
 * load a page, and pull-to-refresh goes back to page one. The feed's list wraps its adapter for
 * headers, so messages() unwraps it before counting.
 */
package ro.ixvoza.romaniidanseaza;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.fragments.DWTSFeedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed, paged at the list's end, and the rewards. */
public class FeedTest extends AppTest {

    /**
     * PullToRefreshListView's inner list holds a HeaderViewListAdapter, and counting the wrapped
     * adapter leaves header and footer views out of the count.
     */
    private static ListAdapter messages(MainActivity activity) {
        PullToRefreshListView list = shown(activity).getView().findViewById(R.id.lvMessages);
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private DWTSFeedFragment openFeed(MainActivity activity) {
        chooseInDrawer(activity, 6);
        // The feed is ready once the first page's three messages are listed.
        waitFor(() -> messages(activity).getCount() == 3);
        return (DWTSFeedFragment) shown(activity);
    }

    @Test
    public void feedLoadsTheNextPageAtTheEndOfTheListAndStartsAgainOnRefresh() {
        MainActivity activity = start();
        DWTSFeedFragment feed = openFeed(activity);
        // A new ListView only serves as the parent that getView needs.
        ListView list = new ListView(activity);
        assertEquals("Ioana Stan", text(messages(activity).getView(0, null, list), R.id.tvName));
        assertEquals(View.GONE, feed.getView().findViewById(R.id.tvEmpty).getVisibility());
        // Calling the end-of-list callback directly loads the second page, which takes the count
        // from 3 to 5. Item 3 is a message whose link opens the program page.
        feed.onLastItemVisible();
        waitFor(() -> messages(activity).getCount() == 5);
        View withLink = messages(activity).getView(3, null, list);
        withLink.findViewById(R.id.tvLink).performClick();
        assertEquals(server.getBaseUrl() + "program", shadowOf(activity).getNextStartedActivity().getDataString());

        ((PullToRefreshListView) feed.getView().findViewById(R.id.lvMessages)).setRefreshing();
        waitFor(() -> messages(activity).getCount() == 3);
    }

    @Test
    public void pagingStopsAtTheLastPageAndStartsOverOnTheNextVisit() {
        MainActivity activity = start();
        DWTSFeedFragment feed = openFeed(activity);
        feed.onLastItemVisible();
        waitFor(() -> messages(activity).getCount() == 5);
        // The server now has a third page, but the app was told of two.
        server.data.getAsJsonArray("feed").add(server.data.getAsJsonArray("feed").get(0));
        // Two copies of the first message take the server's feed from five items to seven.
        server.data.getAsJsonArray("feed").add(server.data.getAsJsonArray("feed").get(0));
        feed.onLastItemVisible();
        // A condition that is already true runs the main looper once, for 10 ms, before the count
        // is checked.
        waitFor(() -> true);
        assertEquals(5, messages(activity).getCount());

        chooseInDrawer(activity, 0);
        // The two copies are removed with the higher index first, so removing the first copy does
        // not shift the other.
        server.data.getAsJsonArray("feed").remove(6);
        server.data.getAsJsonArray("feed").remove(5);
        // A new visit pages from the beginning, so the second page loads again and the list
        // reaches five messages.
        openFeed(activity).onLastItemVisible();
        waitFor(() -> messages(activity).getCount() == 5);
    }

    @Test
    public void anEmptyFeedOrAFailureShowsTheEmptyLabel() {
        // An empty feed array shows the empty label.
        server.data.add("feed", new JsonArray());
        MainActivity activity = start();
        chooseInDrawer(activity, 6);
        View empty = shown(activity).getView().findViewById(R.id.tvEmpty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Once the server stops, opening the feed again fails, which gives the toast and still
        // shows the empty label.
        server.stop();
        chooseInDrawer(activity, 0);
        chooseInDrawer(activity, 6);
        View emptyAgain = shown(activity).getView().findViewById(R.id.tvEmpty);
        waitFor(() -> "Failed to load data.".equals(toast()));
        assertEquals(View.VISIBLE, emptyAgain.getVisibility());

        PullToRefreshListView list = shown(activity).getView().findViewById(R.id.lvMessages);
        // Clearing toasts means the wait below only ends on the refresh's own failure toast, after
        // which the list must have stopped refreshing.
        ShadowToast.reset();
        list.setRefreshing();
        waitFor(() -> "Failed to load data.".equals(toast()));
        assertFalse(list.isRefreshing());
    }

    @Test
    public void rewardsAreListed() {
        MainActivity activity = start();
        chooseInDrawer(activity, 8);
        ListView rewards = shown(activity).getView().findViewById(R.id.lvRewards);
        waitFor(() -> rewards.getAdapter() != null);
        // The server's data holds two rewards, and the second is checked by its title and the
        // start of its description.
        assertEquals(2, rewards.getAdapter().getCount());
        View reward = rewards.getAdapter().getView(1, null, rewards);
        assertEquals("Pantofi de dans", text(reward, R.id.tvTitle));
        assertTrue(text(reward, R.id.tvDescription).startsWith("Pentru primii"));
    }
}
