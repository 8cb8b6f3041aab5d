package com.obdeno.story.event;

/**
 * Asks the play screen to reload the story's versions.
 */
public class VersionRefreshEvent {
}
