/*
 * Callback contract for audio playback events: reset, a changed audio info (possibly null),
 * loading state and stop.
 */
package com.jalmerio.qbstory.view.activity;

import com.jalmerio.qbstory.model.audio.StoryAudioInfo;

import org.jetbrains.annotations.Nullable;

public interface AudioCallback {
   void onAudioReset();

   void onAudioChanged(@Nullable StoryAudioInfo audioInfo);

   void onLoadingChanged(boolean loading);

   void onAudioStop();
}
