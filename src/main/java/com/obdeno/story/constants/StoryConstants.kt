/*
 * An empty class; it holds no members or constants at all.
 */
package com.obdeno.story.constants

class StoryConstants
