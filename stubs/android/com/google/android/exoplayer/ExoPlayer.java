/*
 * Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which no registry serves. A plain
 * player that keeps its renderers and state and renders nothing; only what PlayVideoActivity uses.
 */
package com.google.android.exoplayer;

public class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 4;

    /**
     * Receives the messages sent through the player.
     */
    public interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message);
    }

    public static final class Factory {
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer(rendererCount);
        }
    }

    private final int rendererCount;
    private TrackRenderer[] renderers;
    private boolean playWhenReady;

    private ExoPlayer(int rendererCount) {
        this.rendererCount = rendererCount;
    }

    public void prepare(TrackRenderer... renderers) {
        if (renderers.length != rendererCount) {
            throw new IllegalArgumentException("expected " + rendererCount + " renderers, got " + renderers.length);
        }
        this.renderers = renderers;
    }

    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        target.handleMessage(messageType, message);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return renderers == null ? STATE_IDLE : STATE_READY;
    }

    public void release() {
        renderers = null;
        playWhenReady = false;
    }
}
