/*
 * Declares an empty marker interface with no members; JsonInterface implements it.
 */
package com.obdeno.story;

public interface NoProguard {
}
