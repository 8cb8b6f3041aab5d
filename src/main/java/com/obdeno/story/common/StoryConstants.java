/*
 * Declares an empty final class that holds no constants or members.
 */
package com.obdeno.story.common;

public final class StoryConstants {
}
