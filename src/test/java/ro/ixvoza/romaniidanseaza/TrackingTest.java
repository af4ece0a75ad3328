/*
 * Sends the app's network requests directly through MainActivity's static SpiceManager, then
 * checks what the test server recorded. It also checks that track hands work to an AsyncTask only
 * while online. The send helper waits on a one-slot array that either listener fills; it returns
 * the result, or on failure the SpiceException itself, so the caller's typed use of it throws.
 */
package ro.ixvoza.romaniidanseaza;

import android.Manifest;

import com.google.gson.JsonObject;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.network.requests.LoginFbRequest;
import ro.ixvoza.romaniidanseaza.network.requests.TrackRequest;
import ro.ixvoza.romaniidanseaza.network.requests.UpdateTokenRequest;
import ro.ixvoza.romaniidanseaza.network.responses.LoginResponse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Usage tracking and the requests that no screen sends yet. */
public class TrackingTest extends AppTest {

    /** Sends the request through the app's SpiceManager and waits for its answer. */
    @SuppressWarnings("unchecked")
    private static <T> T send(SpiceRequest<T> request) {
        // The one-slot array lets the anonymous listener write the answer; null means no answer
        // has arrived yet.
        Object[] answer = new Object[1];
        MainActivity.spiceManager.execute(request, new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                answer[0] = e;
            }

            @Override
            public void onRequestSuccess(T result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
        // The cast is unchecked, so a stored SpiceException only fails once the caller uses it as
        // T.
        return (T) answer[0];
    }

    @Test
    public void tokenAndFacebookLoginRequestsReachTheServer() {
        MainActivity activity = start();
        // The token is first stored in the app's value and then sent; the server's first device
        // record must carry it.
        MainApplication.deviceToken.setValue(activity, "device-7");
        assertEquals(1, send(new UpdateTokenRequest(activity, "device-7")).getStatus());
        JsonObject device = server.data.getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("device-7", device.get("phone_token").getAsString());

        LoginResponse first = send(new LoginFbRequest(activity, "fb@example.com", "Elena", "Matei", "device-7", "fb-42"));
        assertEquals(1, first.getStatus());
        assertEquals("Elena", first.getUser().getFirstName());
        // Logging in again with the same details returns the same user id; after both calls the
        // server holds 3 users.
        LoginResponse again = send(new LoginFbRequest(activity, "fb@example.com", "Elena", "Matei", "device-7", "fb-42"));
        assertEquals(first.getUser().getUserId(), again.getUser().getUserId());
        assertEquals(3, server.data.getAsJsonArray("users").size());
    }

    @Test
    public void trackRequestPostsTheSectionToTheStatsServer() {
        MainActivity activity = start();
        // The phone state permission is granted before the track request is sent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The stats host in the code is reached through a proxy setting that points at the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
        try {
            assertEquals("hits: 1", send(new TrackRequest("Concurs de dans", activity)));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // The server records the section name sent with each hit.
        assertEquals("Concurs de dans", server.hits.get(0));
    }

    @Test
    public void trackSendsAHitOnlyWhenOnline() {
        MainActivity activity = start();
        List<Runnable> hits = new ArrayList<>();
        // AsyncTasks are captured in a list instead of being run, so each task that track starts
        // adds one entry.
        ShadowPausedAsyncTask.overrideExecutor(hits::add);
        activity.track("Contul meu", activity);
        assertEquals(1, hits.size());
        // Offline, track starts no task, so the count stays at 1.
        goOffline();
        activity.track("Contul meu", activity);
        assertEquals(1, hits.size());
    }
}
