/*
 * Stand-in for ExoPlayer 1.x's TrackRenderer: the base of the renderers; it renders nothing.
 */
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    @Override
    public void handleMessage(int messageType, Object message) {
    }
}
