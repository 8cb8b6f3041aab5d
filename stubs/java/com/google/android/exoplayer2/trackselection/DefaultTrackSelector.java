// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve. The
// stand-in player plays a source's one audio track, so there is nothing to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
