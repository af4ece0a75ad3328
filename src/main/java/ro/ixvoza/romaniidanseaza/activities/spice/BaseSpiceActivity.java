/*
 * Gives each subclass one SpiceManager that runs requests in BaseSpiceService. It is started in
 * onStart and asked to stop in onStop, so requests belong between those two calls.
 */
package ro.ixvoza.romaniidanseaza.activities.spice;

import android.support.v7.app.AppCompatActivity;

import com.octo.android.robospice.SpiceManager;

import ro.ixvoza.romaniidanseaza.services.network.BaseSpiceService;

/**
 * Owns a SpiceManager bound to BaseSpiceService while the activity is started.
 */
public class BaseSpiceActivity extends AppCompatActivity {

    private SpiceManager spiceManager = new SpiceManager(BaseSpiceService.class);

    @Override
    protected void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }
}
