// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve.
package com.google.android.exoplayer2;

public interface Player {
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
}
