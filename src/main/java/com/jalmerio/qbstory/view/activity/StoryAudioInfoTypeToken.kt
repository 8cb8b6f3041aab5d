/*
 * A Gson TypeToken subclass that captures the StoryAudioInfo type.
 */
package com.jalmerio.qbstory.view.activity

import com.google.gson.reflect.TypeToken
import com.jalmerio.qbstory.model.audio.StoryAudioInfo

class StoryAudioInfoTypeToken internal constructor() : TypeToken<StoryAudioInfo>() {
}
