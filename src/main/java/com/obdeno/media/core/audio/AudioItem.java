package com.obdeno.media.core.audio;

import com.obdeno.audio.player.AudioInfo;

/**
 * One entry of the media services' queues: the player's AudioInfo (ids, path, state, position).
 */
public class AudioItem extends AudioInfo {
}
