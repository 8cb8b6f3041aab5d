/*
 * A Gson TypeToken subclass that also captures the StoryAudioInfo type.
 */
package com.jalmerio.qbstory.view.activity

import com.google.gson.reflect.TypeToken
import com.jalmerio.qbstory.model.audio.StoryAudioInfo

class StoryAudioInfoTypeTokenAlt internal constructor() : TypeToken<StoryAudioInfo>() {
}
