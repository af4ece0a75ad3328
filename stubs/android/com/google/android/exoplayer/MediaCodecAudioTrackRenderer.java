/*
 * Stand-in for ExoPlayer 1.x's MediaCodecAudioTrackRenderer: keeps its source; it plays nothing.
 */
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    private final FrameworkSampleSource source;

    public MediaCodecAudioTrackRenderer(FrameworkSampleSource source) {
        this.source = source;
    }
}
