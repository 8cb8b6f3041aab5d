// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: the
// HTTP settings for loading media; the stand-in player hands the URL to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {
    public final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, Object listener, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
    }
}
