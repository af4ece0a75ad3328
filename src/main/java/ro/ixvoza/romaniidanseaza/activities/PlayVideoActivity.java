/*
 * Plays one video through ExoPlayer on a full screen SurfaceView. onCreate creates the player and
 * passes the URI from the "vimeoId" extra to a DefaultRendererBuilder. The builder's callback
 * keeps the video renderer, prepares the player and starts playback. When the surface appears,
 * surfaceCreated sends it to the stored renderer as a player message, so it relies on the callback
 * having run by then. onDestroy releases the player, and dropped frames are only logged.
 */
package ro.ixvoza.romaniidanseaza.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;

import ro.ixvoza.romaniidanseaza.log.MainLog;

/**
 * Plays the video link given in the "vimeoId" extra with ExoPlayer, on a full screen surface.
 */
public class PlayVideoActivity extends Activity implements SurfaceHolder.Callback,
        MediaCodecVideoTrackRenderer.EventListener {

    /**
     * Builds the renderers for one video and hands them to the callback.
     */
    public interface RendererBuilder {
        void buildRenderers(RendererBuilderCallback callback);
    }

    /**
     * Gets the built renderers and passes them to prepare in the order video, then audio.
     */
    public interface RendererBuilderCallback {
        void onRenderers(MediaCodecVideoTrackRenderer videoRenderer, MediaCodecAudioTrackRenderer audioRenderer);
    }

    /**
     * Created in onCreate on the main looper and exposed through getMainHandler; it is null before
     * onCreate runs.
     */
    private Handler mainHandler;
    private ExoPlayer player;
    private MediaCodecVideoTrackRenderer videoRenderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(getMainLooper());
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);

        // Two renderer slots, matching the two renderers passed to prepare in the callback.
        player = ExoPlayer.Factory.newInstance(2);
        new DefaultRendererBuilder(this, Uri.parse(getIntent().getStringExtra("vimeoId"))).buildRenderers(new RendererBuilderCallback() {
            @Override
            public void onRenderers(MediaCodecVideoTrackRenderer video, MediaCodecAudioTrackRenderer audio) {
                videoRenderer = video;
                player.prepare(video, audio);
                player.setPlayWhenReady(true);
            }
        });
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The renderers are built in onCreate, so the video renderer exists once the surface does.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface goes through the player's message queue rather than straight to the
        // renderer, because the renderer belongs to the player's own thread.
        player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        MainLog.logMsg("player", count + " frames dropped in " + elapsed + " ms");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player must not be used again, and nothing here touches it later.
        player.release();
    }
}
