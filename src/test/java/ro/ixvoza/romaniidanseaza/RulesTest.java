/*
 * Checks the persistent value wrappers against the app's stored preferences, the default text form
 * of a Star, and the rewards adapter's change notifications, building every object directly with
 * the test application as context. A fresh wrapper with the same key reads what is really stored,
 * which is how these tests tell saved values from ones held only in memory.
 */
package ro.ixvoza.romaniidanseaza;

import android.database.DataSetObserver;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ro.ixvoza.romaniidanseaza.adapters.RewardsListAdapter;
import ro.ixvoza.romaniidanseaza.model.Reward;
import ro.ixvoza.romaniidanseaza.model.Star;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentBooleanValueDefaultTrue;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentIntegerValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stored values and the list adapters' data that the screens rest on. */
public class RulesTest extends AppTest {

    @Test
    public void integerValueWithCommitOffKeepsItsChangesInMemoryOnly() {
        PersistentIntegerValue value = new PersistentIntegerValue("count");
        assertEquals(0, value.getValue(app));
        value.setValue(app, 3);
        // Once commit is off, writes stay in this object only: it reads 9, then 11 after two
        // increments. A new wrapper for "count" still reads the stored 3.
        value.setCommit(false);
        value.setValue(app, 9);
        assertEquals(9, value.getValue(app));
        value.increment(app);
        value.increment(app);
        assertEquals(11, value.getValue(app));
        assertEquals(3, new PersistentIntegerValue("count").getValue(app));
        // With commit back on, the next change is saved, and a new wrapper reads 2, one below the
        // saved 3, so the in-memory 11 is never written.
        value.setCommit(true);
        value.decrement(app);
        assertEquals(2, new PersistentIntegerValue("count").getValue(app));
    }

    @Test
    public void aStarWithoutVideosDescribesItself() {
        // A default Star has no videos, and its text form quotes the count as a string.
        assertTrue(new Star().toString().contains("\"nr_of_videos\": \"0\""));
    }

    @Test
    public void booleanValueDefaultTrueReadsTrueUntilSetFalse() {
        PersistentBooleanValueDefaultTrue value = new PersistentBooleanValueDefaultTrue("notifications");
        assertTrue(value.get(app));
        value.set(app, false);
        // A new wrapper reads false, so set writes straight through to storage rather than only to
        // this object.
        assertFalse(new PersistentBooleanValueDefaultTrue("notifications").get(app));
    }

    @Test
    public void listAdapterTakesANullListAndNotifiesOnlyForANewList() {
        RewardsListAdapter adapter = new RewardsListAdapter(R.layout.cell_reward, null, app);
        assertEquals(0, adapter.getCount());
        // A one-element array lets the anonymous observer increase the count from inside its
        // method.
        int[] changes = new int[1];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        List<Reward> rewards = new ArrayList<>(Collections.singletonList(new Reward()));
        adapter.setData(rewards);
        // Passing the same list instance twice produces only one notification.
        adapter.setData(rewards);
        assertEquals(1, changes[0]);
        assertEquals(1, adapter.getCount());
        // A null list counts as empty, giving 0, and it notifies because it replaces the earlier
        // list, bringing the total to 2.
        adapter.setData(null);
        assertEquals(0, adapter.getCount());
        assertEquals(2, changes[0]);
    }
}
