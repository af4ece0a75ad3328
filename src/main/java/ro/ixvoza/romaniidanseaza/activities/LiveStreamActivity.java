/*
 * Plays one fixed HLS stream URL in a VideoView with the standard media controls. Playback starts
 * once the player reports it is prepared. Any playback error shows a toast and logs the error
 * codes to Crashlytics.
 */
package ro.ixvoza.romaniidanseaza.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.crashlytics.android.Crashlytics;

import ro.ixvoza.romaniidanseaza.R;

public class LiveStreamActivity extends Activity {

    private VideoView myVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream);

        String SrcPath = "http://player.vimeo.com/external/102932331.m3u8?p=high,standard,mobile&s=YOUR_VIMEO_SIGNATURE";

        myVideoView = (VideoView) findViewById(R.id.video);

        myVideoView.setVideoURI(Uri.parse(SrcPath));
        myVideoView.setMediaController(new MediaController(this));

        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not go on to call a completion listener.
        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(LiveStreamActivity.this,
                        "Player-ul nu poate fi initializat",
                        Toast.LENGTH_LONG).show();
                Crashlytics.log("Live stream : what: " + what + " extra: " + extra);
                return true;
            }
        });

        // setVideoURI prepares the stream asynchronously, so start waits for this callback instead
        // of running right after the URI is set.
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                myVideoView.start();
            }
        });

    }

}
