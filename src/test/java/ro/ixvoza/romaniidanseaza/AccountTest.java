/*
 * Robolectric tests of login, registration, the login dialog, the account page and the chat, run
 * against a test server. Results are checked through toasts, PersistentUser, the MainApplication
 * flags and the server's stored users. Each test fills in fields and clicks buttons on real
 * activities. It then waits for a screen to finish or a toast to appear, because the requests
 * answer asynchronously. Results of started activities are not delivered on their own, so tests
 * hand them back with receiveResult. The helpers used here come from AppTest.
 */
package ro.ixvoza.romaniidanseaza;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import ro.ixvoza.romaniidanseaza.activities.LoginActivity;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.activities.RegisterActivity;
import ro.ixvoza.romaniidanseaza.fragments.ChatWebView;
import ro.ixvoza.romaniidanseaza.fragments.EnterContestFragment;
import ro.ixvoza.romaniidanseaza.fragments.MainFragment;
import ro.ixvoza.romaniidanseaza.utils.ui.HTML5WebView;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, the login dialog, my account and the chat. */
public class AccountTest extends AppTest {

    /**
     * Fills every field of a fresh registration screen, ticks the rules box and submits. Callers
     * judge the outcome by toast, by finishing and by the server's data.
     */
    private RegisterActivity register(String email, String phone) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.etFirstName)).setText("Ioana");
        ((EditText) register.findViewById(R.id.etLastName)).setText("Vlad");
        ((EditText) register.findViewById(R.id.etEmail)).setText(email);
        ((EditText) register.findViewById(R.id.etPhone)).setText(phone);
        ((CheckBox) register.findViewById(R.id.ckRules)).setChecked(true);
        register.findViewById(R.id.btnCreateAccount).performClick();
        return register;
    }

    @Test
    public void loginStoresTheUserAndReportsSuccess() {
        // The pair matches a seeded account, so login finishes with RESULT_OK and stores the user.
        LoginActivity login = loginScreen("maria@example.com", "0711111111");
        waitFor(login::isFinishing);
        assertEquals("Login cu succes!", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Maria", PersistentUser.load(app).getUser().getFirstName());
        // The flag is 1 after a login and 0 after a failure or a logout, as the other tests also
        // check.
        assertEquals(1, MainApplication.isUserLoggedIn.getValue(app));
    }

    @Test
    public void loginRefusesEmptyFieldsAWrongPairAndReportsAServerFailure() {
        LoginActivity login = loginScreen("maria@example.com", "");
        // An empty phone is refused on the device, so the toast is there without waiting.
        assertEquals("Trebuie sa completezi campurile email si telefon!", toast());
        // A known email paired with another account's phone is refused by the server.
        loginScreen("maria@example.com", "0722222222");
        waitFor(() -> toast().startsWith("Combinatia adresa de email telefon nu este corecta"));
        // With the server stopped, the request fails and the generic failure text appears, and
        // nothing is stored.
        server.stop();
        loginScreen("maria@example.com", "0711111111");
        waitFor(() -> "Failed to load data.".equals(toast()));
        assertNull(PersistentUser.load(app).getUser());
        assertEquals(0, MainApplication.isUserLoggedIn.getValue(app));

        login.findViewById(R.id.btnCreateAccount).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registrationCreatesTheAccountOnTheServer() {
        RegisterActivity register = register("ioana@example.com", "0733333333");
        waitFor(register::isFinishing);
        assertEquals("Contul tau a fost creat cu succes!", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        long id = PersistentUser.load(app).getUser().getUserId();
        // The server numbers users from 1, so id - 1 is the index in its users array. For example,
        // the third user, after the two seeded ones, is element 2.
        JsonElement stored = server.data.getAsJsonArray("users").get((int) id - 1);
        assertEquals("ioana@example.com", stored.getAsJsonObject().get("email").getAsString());
        assertEquals(1, MainApplication.isUserLoggedIn.getValue(app));
    }

    @Test
    public void registrationNeedsTheRulesAndAllFieldsAndRefusesAUsedEmailOrPhone() {
        start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View create = register.findViewById(R.id.btnCreateAccount);
        // The create button stays disabled until the rules box is ticked.
        assertFalse(create.isEnabled());
        ((CheckBox) register.findViewById(R.id.ckRules)).setChecked(true);
        assertTrue(create.isEnabled());
        // Empty fields are refused before any request is sent.
        create.performClick();
        assertEquals("Campurile de mai sus sunt obligatorii!", toast());
        register.findViewById(R.id.tvTerms).performClick();
        // The terms link opens the rules PDF from the server's base URL.
        assertEquals(server.getBaseUrl() + "regulament.pdf", shadowOf(register).getNextStartedActivity().getDataString());
        register.findViewById(R.id.btnFbLogin).performClick();
        assertEquals("com.facebook.LoginActivity", shadowOf(register).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Each of these reuses the email or the phone of a seeded account. Neither screen
        // finishes, and the server still holds only its two seeded users.
        RegisterActivity usedEmail = register("maria@example.com", "0799999999");
        waitFor(() -> "Adresa de E-mail este folosita!".equals(toast()));
        RegisterActivity usedPhone = register("nou@example.com", "0711111111");
        waitFor(() -> "Numarul de telefon  este folosit!".equals(toast()));
        assertFalse(usedEmail.isFinishing() || usedPhone.isFinishing());
        assertEquals(2, server.data.getAsJsonArray("users").size());
    }

    @Test
    public void loginDialogLeadsToLoginAndBackHome() {
        MainActivity activity = start();
        // Drawer position 4 is the account section. With no user logged in, it shows the login
        // dialog instead.
        chooseInDrawer(activity, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Login is started with request code 111, and registration with 222 further down.
        assertEquals(111, started.requestCode);
        LoginActivity login = loginScreen("radu@example.com", "0722222222");
        waitFor(login::isFinishing);
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        // Handing back the login result makes the home fragment appear as one more back stack
        // entry.
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(shown(activity) instanceof MainFragment);
        assertEquals(entries + 1, activity.getSupportFragmentManager().getBackStackEntryCount());

        chooseInDrawer(activity, 0);
        activity.showLoginDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCreateAccount).performClick();
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(222, started.requestCode);
        assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void registrationFromTheLoginScreenBringsTheHomeScreen() {
        MainActivity activity = start();
        chooseInDrawer(activity, 1);
        activity.showLoginDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Built from the started intent, so the login screen gets the same extras as when the
        // dialog opens it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        login.findViewById(R.id.btnCreateAccount).performClick();
        // With this flag Android hands the registration's result to the screen that started login.
        assertTrue((shadowOf(login).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        RegisterActivity register = register("ioana@example.com", "0733333333");
        waitFor(register::isFinishing);
        // The registration's result is handed in under the login request, just as the forward flag
        // makes Android deliver it.
        shadowOf(activity).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertTrue(shown(activity) instanceof MainFragment);
    }

    @Test
    public void myAccountGreetsAndPagesTheOwnVideosAndLogsOut() {
        login("maria@example.com", "0711111111");
        MainActivity activity = start();
        chooseInDrawer(activity, 4);
        View page = shown(activity).getView();
        assertEquals("Bun venit, Maria", text(page, R.id.tvName));
        // This account has more than two videos, so the arrows show and the pager takes touches.
        // The next test shows the opposite case.
        ViewGroup pager = page.findViewById(R.id.vpTutorials);
        waitFor(() -> pager.getChildCount() > 0);
        assertEquals("Maria - salsa", text(pager.getChildAt(0), R.id.tvTitle));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivIconLeft).getVisibility());
        assertTrue(pager.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0)));
        pager.getChildAt(0).performClick();
        // The tapped page starts VideoPlay with the video's link, built on the server's base URL,
        // in the "vimeoId" extra.
        assertEquals(server.getBaseUrl() + "contest/501.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("vimeoId"));

        // Each account button opens its own fragment, and the drawer brings back the account page
        // between them.
        page.findViewById(R.id.btnUploadVideo).performClick();
        assertTrue(shown(activity) instanceof EnterContestFragment);
        chooseInDrawer(activity, 4);
        shown(activity).getView().findViewById(R.id.btnChat).performClick();
        waitFor(() -> shown(activity) instanceof ChatWebView);
        chooseInDrawer(activity, 4);
        shown(activity).getView().findViewById(R.id.btnLogOut).performClick();
        // Logging out returns to home and clears both the stored user and the flag.
        assertTrue(shown(activity) instanceof MainFragment);
        assertNull(PersistentUser.load(app).getUser());
        assertEquals(0, MainApplication.isUserLoggedIn.getValue(app));
    }

    @Test
    public void withTwoVideosOrFewerThereAreNoArrowsAndNoPaging() {
        login("radu@example.com", "0722222222");
        MainActivity activity = start();
        chooseInDrawer(activity, 4);
        View page = shown(activity).getView();
        ViewGroup pager = page.findViewById(R.id.vpTutorials);
        waitFor(() -> pager.getChildCount() > 0);
        // The list is not empty, so the empty text stays hidden, and with two videos or fewer the
        // left arrow is hidden too.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ivIconLeft).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tvEmpty).getVisibility());
        // A false result means the pager takes no swipes.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void chatOpensForTheStoredUserDuringTheShowAndSaysItIsOffOtherwise() {
        // With the show off, the chat still opens but shows the off message, and streamAvailable
        // drops to 0.
        setShowOn(false);
        login("maria@example.com", "0711111111");
        MainActivity activity = start();
        chooseInDrawer(activity, 7);
        waitFor(() -> shown(activity) instanceof ChatWebView);
        assertEquals("Chat-ul este activ doar pe durata emisiunii!", message());
        assertEquals(0, MainApplication.streamAvailable.getValue(app));
        // The web view sits inside HTML5WebView's frame, which is the first child of the
        // fragment's root view.
        HTML5WebView web = (HTML5WebView) ((ViewGroup) ((ViewGroup) shown(activity).getView()).getChildAt(0)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The nickname joins the first name and the user id with an underscore; for user 1 it ends
        // in _1. The stored token follows it.
        assertTrue(url, url.startsWith("https://") && url.contains("nickname=Maria_1&token=seed-token-1"));

        setShowOn(true);
        // Going home first makes the next choice open the chat anew.
        chooseInDrawer(activity, 0);
        // Clears the dialog record, so the null check below sees only dialogs from this second
        // visit.
        ShadowDialog.reset();
        chooseInDrawer(activity, 7);
        waitFor(() -> shown(activity) instanceof ChatWebView);
        assertEquals(1, MainApplication.streamAvailable.getValue(app));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
