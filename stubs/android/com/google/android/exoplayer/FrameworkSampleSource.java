/*
 * Stand-in for ExoPlayer 1.x's FrameworkSampleSource: keeps where the media is and how many
 * renderers read it; it reads nothing.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public class FrameworkSampleSource {

    private final Context context;
    private final Uri uri;
    private final Map<String, String> headers;
    private final int downstreamRendererCount;

    public FrameworkSampleSource(Context context, Uri uri, Map<String, String> headers, int downstreamRendererCount) {
        this.context = context;
        this.uri = uri;
        this.headers = headers;
        this.downstreamRendererCount = downstreamRendererCount;
    }
}
