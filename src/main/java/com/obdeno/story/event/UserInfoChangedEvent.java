package com.obdeno.story.event;

/**
 * Posted after the user's info changed.
 */
public class UserInfoChangedEvent {
}
