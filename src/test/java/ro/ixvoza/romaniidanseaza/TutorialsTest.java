/*
 * Opens the tutorial categories from drawer item 2 and checks a category cell's count, mask and
 * picture, then the tutorials page that cell opens. It also checks that an empty category stays
 * closed. The picture check compares the first pixel only after reducing both the resource's
 * colour and the view's colour to RGB 565, so the loader's 16-bit storage does not make the values
 * differ.
 */
package ro.ixvoza.romaniidanseaza;

import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;

import ro.ixvoza.romaniidanseaza.activities.MainActivity;
import ro.ixvoza.romaniidanseaza.fragments.TutorialsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dance lessons: the categories and their tutorials. */
public class TutorialsTest extends AppTest {

    @Test
    public void categoriesShowTheirPicturesAndOpenTheirTutorials() {
        MainActivity activity = start();
        chooseInDrawer(activity, 2);
        GridView categories = shown(activity).getView().findViewById(R.id.gridview);
        waitFor(() -> categories.getAdapter() != null);
        View salsa = categories.getAdapter().getView(0, null, categories);
        assertEquals("Videos: 2", text(salsa, R.id.tvNrVideos));
        assertEquals(View.GONE, salsa.findViewById(R.id.ivMaskOverlay).getVisibility());
        // The picture is loaded by its resource id, in the loader's 16-bit colours.
        int salsa565 = toRgb565(BitmapFactory.decodeResource(app.getResources(), R.drawable.cat_salsa).getPixel(0, 0));
        ImageView picture = salsa.findViewById(R.id.ivIcon);
        // The image loads asynchronously, so the wait rechecks until the ImageView holds a bitmap
        // whose first pixel matches.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && toRgb565(((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0)) == salsa565);

        categories.performItemClick(salsa, 0, 0);
        assertTrue(shown(activity) instanceof TutorialsFragment);
        View page = shown(activity).getView();
        // The tutorials page header shows the category's name.
        assertEquals("salsa", text(page, R.id.tvTutCategory));
        GridView tutorials = page.findViewById(R.id.gridview);
        waitFor(() -> tutorials.getAdapter() != null);
        assertEquals(2, tutorials.getAdapter().getCount());
        View tutorial = tutorials.getAdapter().getView(1, null, tutorials);
        assertEquals("Salsa - intoarcerea", text(tutorial, R.id.tvName));
        tutorial.findViewById(R.id.btnPlay).performClick();
        // The second tutorial's play button passes its video link in "vimeoId", the extra the
        // players read.
        assertEquals(server.getBaseUrl() + "tutorial/102.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("vimeoId"));
        tutorial.findViewById(R.id.btnShare).performClick();
        assertEquals("Aplicatia de facebook nu este instalata!", toast());
    }

    /**
     * Keeps the top 5 red, 6 green and 5 blue bits and packs them as RRRRRGGGGGGBBBBB; for
     * example, white 0xFFFFFFFF gives 31<<11 | 63<<5 | 31 = 65535.
     */
    private static int toRgb565(int colour) {
        return (Color.red(colour) >> 3) << 11 | (Color.green(colour) >> 2) << 5 | Color.blue(colour) >> 3;
    }

    @Test
    public void aCategoryWithoutTutorialsIsMaskedAndDoesNotOpen() {
        MainActivity activity = start();
        chooseInDrawer(activity, 2);
        GridView categories = shown(activity).getView().findViewById(R.id.gridview);
        waitFor(() -> categories.getAdapter() != null);
        // Category 2 has no tutorials: its mask is visible, and a click only shows a toast.
        View empty = categories.getAdapter().getView(2, null, categories);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ivMaskOverlay).getVisibility());
        categories.performItemClick(empty, 2, 2);
        assertTrue(toast().startsWith("Momentan nu sunt disponibile lectii."));
        // The same grid instance is still shown, so no new fragment was opened.
        assertSame(categories, shown(activity).getView().findViewById(R.id.gridview));
    }
}
