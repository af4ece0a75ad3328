/*
 * Builds the ExoPlayer video and audio renderers for a PlayVideoActivity from one URI, and hands
 * both back through the callback passed to buildRenderers.
 */
package ro.ixvoza.romaniidanseaza.activities;

import android.net.Uri;

import com.google.android.exoplayer.FrameworkSampleSource;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;

class DefaultRendererBuilder implements PlayVideoActivity.RendererBuilder {

    private final PlayVideoActivity playerActivity;
    private final Uri uri;

    public DefaultRendererBuilder (PlayVideoActivity playerActivity,
                                   Uri uri) {
        this.playerActivity = playerActivity;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(PlayVideoActivity.RendererBuilderCallback callback) {
        // Both renderers read from this single sample source, which is built with the activity as
        // context, no headers and 2 as the last argument.
        FrameworkSampleSource sampleSource = new FrameworkSampleSource(playerActivity,
                uri, null, 2);
        // Video renderer events are posted on the activity's main handler to the activity itself,
        // which acts as the listener.
        MediaCodecVideoTrackRenderer videoTrackRenderer = new MediaCodecVideoTrackRenderer(
                sampleSource, 1, 0, playerActivity.getMainHandler(),
                playerActivity, 50);
        MediaCodecAudioTrackRenderer audioTrackRenderer = new MediaCodecAudioTrackRenderer(
                sampleSource);
        // The callback gets the video renderer first and the audio renderer second.
        callback.onRenderers(videoTrackRenderer, audioTrackRenderer);
    }


}
