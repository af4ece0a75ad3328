/*
 * Stand-in for ExoPlayer 1.x's MediaCodecVideoTrackRenderer: keeps its source and the surface it
 * is given; it decodes and draws nothing, so it never reports dropped frames.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener {
        void onDroppedFrames(int count, long elapsed);
    }

    private final FrameworkSampleSource source;
    private Surface surface;

    public MediaCodecVideoTrackRenderer(FrameworkSampleSource source, int videoScalingMode, long allowedJoiningTimeMs,
                                        Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify) {
        this.source = source;
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }
}
