/*
 * Runs the app from its launch path under Robolectric with native graphics, then prints the
 * visible texts of the home screen and of the latest dialog, followed by the saved config's links
 * and banners. It then draws the decor view into a PNG file. main runs this class through
 * JUnitCore so it can start as a plain program; it prints each failure's trace and exits with 0 on
 * success and 1 otherwise.
 */
package ro.ixvoza.romaniidanseaza;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.model.Banner;
import ro.ixvoza.romaniidanseaza.model.Config;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentConfig;

/**
 * The README's start: runs the app as its host does, from the launcher intent, against the show's
 * server stand-in, then prints what the screen says and draws it to target/home.png.
 * Run with: mvn -B test-compile exec:exec@run-app
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTest {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RunApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code lets the build step that runs this program fail when the test fails.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView text, buttons included,
     * indented by two spaces. A view that is not VISIBLE is skipped together with all its
     * children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void startTheApp() throws IOException {
        MainActivity activity = launch();
        // The config arrives asynchronously, so nothing below reads it until the saved config is
        // non-null.
        waitFor(() -> PersistentConfig.load(activity).getConfig() != null);
        System.out.println("Server stand-in: " + server.getBaseUrl());
        System.out.println("Home screen:");
        printTexts(activity.getWindow().getDecorView());
        // The latest dialog is taken to be the one shown over the home screen at start; if no
        // dialog exists, terms is null and getWindow throws.
        Dialog terms = ShadowDialog.getLatestDialog();
        System.out.println("Dialog over it:");
        printTexts(terms.getWindow().getDecorView());
        Config config = PersistentConfig.load(activity).getConfig();
        System.out.println("Saved config: terms " + config.getLinkCond() + ", rules " + config.getLinkReg() + ", stream " + config.getLinkStream());
        for (Banner banner : config.getBanners()) {
            System.out.println("  banner " + banner.getLinkImg() + " -> " + banner.getLinkBrowser());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // try-with-resources closes the file even if compress fails; for PNG the quality 100 is
        // ignored because the format is lossless.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home.png");
    }
}
