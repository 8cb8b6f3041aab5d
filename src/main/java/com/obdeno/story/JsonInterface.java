/*
 * Declares an empty class whose only trait is implementing the NoProguard marker interface.
 */
package com.obdeno.story;

public class JsonInterface implements NoProguard {
}
