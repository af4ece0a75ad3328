/*
 * Plays the link from the "vimeoId" extra in the layout's VideoView, with a stock MediaController
 * for seeking and pausing. A failure shows a toast. Playback waits for the prepared callback
 * instead of starting at once.
 */
package ro.ixvoza.romaniidanseaza.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import ro.ixvoza.romaniidanseaza.R;

/**
 * Plays the link given in the "vimeoId" extra in a VideoView with stock media controls.
 */
public class VideoPlay extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream);

        videoView = (VideoView) findViewById(R.id.video);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("vimeoId")));
        videoView.setMediaController(new MediaController(this));

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(VideoPlay.this, "Player-ul nu poate fi initializat", Toast.LENGTH_LONG).show();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not go on to call a completion listener.
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Start is called only here, once the source is ready to play.
                videoView.start();
            }
        });
    }
}
