package ro.ixvoza.romaniidanseaza;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ro.ixvoza.romaniidanseaza.activities.LoginActivity;
import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentConfig;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.SharedPrefs;
import showserver.ShowServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the show's server stand-in and does the host's part that Robolectric leaves out: binding
 * BaseSpiceService for the activities' SpiceManager.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ShowServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = new ShowServer();
        Constant.serverBaseUrl = server.getBaseUrl();
        // Preferences are cached in a static map that outlives each test's application.
        SharedPrefs.mPrefs.clear();
        app = RuntimeEnvironment.getApplication();
        BaseSpiceService service = Robolectric.setupService(BaseSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseSpiceService.class),
                service.onBind(new Intent(app, BaseSpiceService.class)));
    }

    /**
     * Stops the started apps' requests before the server: a failed config request is sent again at
     * once, up to three times, and its answers would reach the next test.
     */
    @After
    public void stopHost() {
        for (MainActivity activity : launched) {
            activity.getSpiceManager().shouldStop();
        }
        server.stop();
    }

    private final List<MainActivity> launched = new ArrayList<>();

    /** Starts the app from its launcher intent. */
    protected MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launched.add(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        return launched.get(launched.size() - 1);
    }

    /** Starts the app, lets the config arrive and accepts the terms. */
    protected MainActivity start() {
        MainActivity activity = launch();
        waitFor(() -> PersistentConfig.load(activity).getConfig() != null);
        Dialog terms = ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.ckTerms)).setChecked(true);
        terms.findViewById(R.id.btnContinue).performClick();
        return activity;
    }

    /** Fills in the login screen and presses login. */
    protected static LoginActivity loginScreen(String email, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in through the login screen. */
    protected static void login(String email, String phone) {
        waitFor(loginScreen(email, phone)::isFinishing);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void chooseInDrawer(MainActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.navigation_drawer);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The text of the newest message dialog. */
    protected static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds, as the requests answer on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10);
    }

    protected static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Waits until the view shows the picture that the server stand-in serves under img/. */
    protected static void waitForServerPicture(ImageView view, String name) {
        int colour = BitmapFactory.decodeStream(ShowServer.class.getResourceAsStream("/img/" + name)).getPixel(0, 0);
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == colour);
    }

    /** Moves the show in the server's data to the whole of today, or of tomorrow. */
    protected void setShowOn(boolean on) {
        LocalDate day = LocalDate.now(ZoneId.of("Europe/Bucharest")).plusDays(on ? 0 : 1);
        server.data.getAsJsonObject("show").addProperty("day", day.getDayOfWeek().name());
        server.data.getAsJsonObject("show").addProperty("start", "00:00");
        server.data.getAsJsonObject("show").addProperty("end", "23:59:59");
    }
}
