package com.obdeno.story.c;

/**
 * Posted after the user logged out.
 */
public class LogoutEvent {
}
